/*
 * A ConfirmDialog that previews a forwarded message (content as title, assistant content, optional
 * image and source) and adds a text field for a comment. The constructor inflates the preview,
 * fills it from the ForwardMessageVo, adds it to the dialog and registers itself as the
 * ConfirmListener. A confirm therefore reaches onConfirm here, which passes the trimmed input on
 * to the TextConfirmListener.
 */
package com.belrebex.qoffice.widget.dialog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.uban.R;

public class ForwardShareDialog extends ConfirmDialog implements ConfirmDialog.ConfirmListener {

	private ForwardMessageVo message;

	private String sourceLink;

	private String comment;

    private com.facebook.drawee.view.SimpleDraweeView imageView;

	private EditText inputText;

    private TextView titleView;

    private TextView contentView;

    private TextView fromView;


	private TextConfirmListener confirmListener;

	public ForwardShareDialog(Context context, TextConfirmListener listener, ForwardMessageVo message) {
		super(context);
		confirmListener = listener;
		setListener(this);
		// message and its assistant must be non-null, since the lines below dereference both
		// without checks.
		this.message = message;

		View view = View.inflate(context, R.layout.dialog_share_outside, null);
		inputText = (EditText) view.findViewById(R.id.text);
		titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(this.message.getContent());
		contentView = (TextView) view.findViewById(R.id.content);
		contentView.setText(this.message.getAssistant().getContent());
		imageView = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.image);
		String image = this.message.getAssistant().getImage();
		// The image is only loaded when the assistant has a non-empty image URL; otherwise the
		// view keeps its layout default.
		if (!TextUtils.isEmpty(image)) {
			Uri uri = Uri.parse(image);
			// The placeholder shows while Fresco loads the request built below.
			imageView.getHierarchy().setPlaceholderImage(R.drawable.chat_picture_holder);
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
			DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
			imageView.setController(controller);
		}
		fromView = (TextView) view.findViewById(R.id.from);
		fromView.setText(this.message.getAssistant().getFrom());
		addView(view);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void onConfirm() {
		// Empty or whitespace-only input reaches the listener as an empty string, not as null.
		String text = inputText.getText().toString().trim();
		if (confirmListener != null) {
			confirmListener.onConfirm(text);
		}
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSourceLink() {
		return sourceLink;
	}

	public void setSourceLink(String sourceLink) {
		this.sourceLink = sourceLink;
	}

	/**
	 * Receives the trimmed text from the input field when the user confirms.
	 */
	public static interface TextConfirmListener {
		void onConfirm(String content);
	}

}
