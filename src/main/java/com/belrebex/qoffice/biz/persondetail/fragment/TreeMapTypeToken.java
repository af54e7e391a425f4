/*
 * Subclass of Gson's TypeToken that captures TreeMap<String, String> so Gson can deserialize into
 * that generic type.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

class TreeMapTypeToken extends com.google.gson.reflect.TypeToken<TreeMap<String, String>>{
    final SinFragment fragment;
    TreeMapTypeToken(SinFragment f) {super();fragment = f;}
}
