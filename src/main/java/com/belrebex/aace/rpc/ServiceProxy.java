package com.belrebex.aace.rpc;

import com.belrebex.aace.call.ServiceCaller;

/** The service client base under the name some clients use. */
public class ServiceProxy extends ServiceCaller {
}
