/*
 * Immutable, serializable bundle that says how a face payment continues once a user is identified:
 * registration first, confirmation first, or neither, plus the prefetched face code and marketing
 * info. PaymentSession.proceedWithUser reads it. needRegister is checked first and wins over
 * needConfirmation. Otherwise the prefetched face code and marketing info are copied into the
 * PaymentInfo handed to the confirm view or to listeners.
 */
package com.tencent.belvelio.authentication.payment;

import androidx.annotation.NonNull;

import com.tencent.belvelio.business.register.RegisterParams;
import com.tencent.belvelio.protocol.WxPayTdiInterface.GetMktActivityInfoResp;

import java.io.Serializable;

/**
 * 用户支付授权
 */
public class PaymentParams implements Serializable {

    /**
     * 是否需要注册
     */
    public final boolean needRegister;

    /**
     * 是否需要确认
     */
    public final boolean needConfirmation;

    /**
     * 注册参数
     */
    public final RegisterParams registerParams;

    /**
     * 预取人脸付款码
     */
    public final String prefetchedFaceCode;

    /**
     * 预取商家优惠
     */
    public final GetMktActivityInfoResp prefetchedMktInfo;

    /**
     * 用户选择的商家优惠
     */
    public final String payingActivityInfo;

    /**
     * All six fields are final and set only here. No argument is checked, so null register params,
     * face code or marketing info are stored as given.
     */
    public PaymentParams(
            final boolean needRegister,
            final boolean needConfirmation,
            final RegisterParams registerParams,
            final String prefetchedFaceCode,
            final GetMktActivityInfoResp prefetchedMktInfo,
            final String payingActivityInfo
    ) {
        this.needRegister = needRegister;
        this.needConfirmation = needConfirmation;
        this.registerParams = registerParams;
        this.prefetchedFaceCode = prefetchedFaceCode;
        this.prefetchedMktInfo = prefetchedMktInfo;
        this.payingActivityInfo = payingActivityInfo;
    }

    public String getPayingActivityInfo() {
        return payingActivityInfo;
    }

    public String getPrefetchedFaceCode() {
        return prefetchedFaceCode;
    }

    public GetMktActivityInfoResp getPrefetchedMktInfo() {
        return prefetchedMktInfo;
    }

    public RegisterParams getRegisterParams() {
        return registerParams;
    }

    public boolean isNeedConfirmation() {
        return needConfirmation;
    }

    public boolean isNeedRegister() {
        return needRegister;
    }

    @NonNull
    @Override
    public String toString() {
        // registerParams and prefetchedMktInfo are rendered through their own toString, and null
        // fields print as "null".
        return "PaymentParams{" +
                "needRegister=" + needRegister +
                ", needConfirmation=" + needConfirmation +
                ", registerParams='" + registerParams + '\'' +
                ", prefetchedFaceCode='" + prefetchedFaceCode + '\'' +
                ", prefetchedMktInfo=" + prefetchedMktInfo +
                ", payingActivityInfo='" + payingActivityInfo + '\'' +
                '}';
    }
}
