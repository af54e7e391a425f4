package com.belrebex.qoffice.biz.openaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The open accounts synced at login, and following a searched one from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {
    private SignedIn app;

    @Before
    public void start() throws Exception {
        app = new SignedIn("13800000001");
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    private ListView followed() throws Exception {
        OpenAccountMainActivity screen = Robolectric.buildActivity(OpenAccountMainActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.asm_listview);
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    @Test
    public void theSyncedAccountIsListedAndFollowingASearchedOneOpensItsChat() throws Exception {
        ListView list = followed();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("公司新闻", ((OpenAccountVo) list.getAdapter().getItem(0)).name);

        final OpenAccountDetailActivity followedDetail = Robolectric.buildActivity(OpenAccountDetailActivity.class,
                new Intent().putExtra("OpenAccountVo", (OpenAccountVo) list.getAdapter().getItem(0))).setup().get();
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return followedDetail.findViewById(R.id.as_setting).getVisibility() == View.VISIBLE;
            }
        });
        followedDetail.findViewById(R.id.as_recivemessage).performClick();
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return app.store.openAccounts.get(0).muted.contains(3001L);
            }
        });
        assertTrue(app.store.openAccounts.get(0).muted.contains(3001L));

        final AddOpenAccountActivity search = Robolectric.buildActivity(AddOpenAccountActivity.class).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("行政");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return search.getSearchResults() != null;
            }
        });
        assertEquals(1, search.getSearchResults().size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenAccountDetailActivity.class)
                .putExtra("OpenAccountVo", search.getSearchResults().get(0));
        OpenAccountDetailActivity detail = Robolectric.buildActivity(OpenAccountDetailActivity.class, intent)
                .setup().get();
        SignedIn.await(null);
        detail.findViewById(R.id.ib_submit).performClick();
        assertEquals(ChatDetailActivity.class.getName(), SignedIn.await(null).getComponent().getClassName());
        assertEquals(2, followed().getAdapter().getCount());
    }
}
