package com.belrebex.framework.service.call;

import com.belrebex.protocol.openphone.OpenPhoneClient;

class OpenPhoneManager$2 implements Runnable {
    final /* synthetic */ OpenPhoneManager this$0;
    final /* synthetic */ String val$phone;
    
    OpenPhoneManager$2(OpenPhoneManager this$0, String phone) {
        this.this$0 = this$0;
        this.val$phone = phone;
    }
    
    public void run() {
        // Sends the number to the server on whatever thread runs this task.
        OpenPhoneClient.getInstance().reportPhone(this.val$phone);
    }
}
