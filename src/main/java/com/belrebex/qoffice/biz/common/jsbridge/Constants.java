/*
 * Holds the message type number 1, used for text messages.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

/**
 * Message types the bridge sends, as ForwardMessageVo numbers them.
 */
class Constants {

    interface MessageType {
        int TEXT_MESSAGE = 1;
    }
}
