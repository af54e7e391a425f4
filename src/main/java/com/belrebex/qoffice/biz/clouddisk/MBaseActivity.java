package com.belrebex.qoffice.biz.clouddisk;

import com.belrebex.qoffice.biz.BaseActivity;

/**
 * Base of the cloud disk screens and of other pages built on them. It keeps BaseActivity's
 * behaviour and registers nothing on EventBus; subclasses that handle events register themselves.
 */
public class MBaseActivity extends BaseActivity {
}
