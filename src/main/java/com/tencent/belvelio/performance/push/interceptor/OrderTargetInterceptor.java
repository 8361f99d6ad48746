/*
 * Passes a push order down the chain only when its target package equals the running app's package
 * name. Any other data type, a missing target or a different package stops the chain with a null
 * result.
 */
package com.tencent.belvelio.performance.push.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.belvelio.performance.push.PushOrder;
import com.tencent.belvelio.performance.push.PushOrderTarget;

/**
 * 推送订单选择型拦截器
 * 注意：仅针对PushOrder类型，做判断推送消息是不是自己进程的
 */
public class OrderTargetInterceptor<T> implements Interceptor<T> {

	private boolean checkPackageName(Context context, String targetPackageName) {
		return TextUtils.equals(context.getPackageName(), targetPackageName);
	}

	@Override
	public T intercept(Context context, Chain<T> chain) throws InterceptException {
		T data = chain.getData();
		// 仅针对PushOrder类型，做判断推送消息是不是自己进程的
		if (data instanceof PushOrder) {
			PushOrderTarget orderTarget = ((PushOrder) data).getPushOrderTarget();
			if (orderTarget != null && checkPackageName(context, orderTarget.getTargetPackageName())) {
				return chain.proceed(context, data);
			}
		}
		// Null here means the message was dropped, not an error; no exception is raised.
		return null;
	}
}
