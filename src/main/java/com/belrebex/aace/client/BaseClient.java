package com.belrebex.aace.client;

import com.belrebex.aace.call.ServiceCaller;

/** The service client base under the name some clients use. */
public class BaseClient extends ServiceCaller {
}
