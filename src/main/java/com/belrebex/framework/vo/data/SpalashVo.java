package com.belrebex.framework.vo.data;

/**
 * The start page the server gives for this app type, read from its JSON. No field of it is shown
 * yet (the splash screen takes its picture from the promotions instead).
 */
public class SpalashVo {
}
