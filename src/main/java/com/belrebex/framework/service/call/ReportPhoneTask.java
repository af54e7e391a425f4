/*
 * A Runnable that carries one number from OpenPhoneManager.reportPhone to OpenPhoneClient when the
 * task runs.
 */
package com.belrebex.framework.service.call;

import com.belrebex.protocol.openphone.OpenPhoneClient;

class ReportPhoneTask implements Runnable {
    final /* synthetic */ OpenPhoneManager this$0;
    /**
     * The number is fixed when the task is built.
     */
    final /* synthetic */ String val$phone;
    
    ReportPhoneTask(OpenPhoneManager this$0, String phone) {
        this.this$0 = this$0;
        this.val$phone = phone;
    }
    
    public void run() {
        // Sends the number to the server on whatever thread runs this task.
        OpenPhoneClient.getInstance().reportPhone(this.val$phone);
    }
}
