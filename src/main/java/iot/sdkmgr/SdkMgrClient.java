/*
 * Asks the connected IoT service for its version code, version name and API level through the
 * inherited remote caller. Each query sends the default request and decodes the response content
 * into an int or string wrapper. The two version queries fall back to reading the locally
 * installed service package when the call yields no usable value, while the API level falls back
 * to 0.
 */
package iot.sdkmgr;

import android.content.Context;

import com.tencent.belvelio.iot.sdk.IoTProtocol;

import iot.api.base.BaseIoTApi;
import iot.api.base.ProtoHelper;
import app.iot.connect.ClientStub;
import app.iot.connect.IoTConnecter;
import belvelio.pkg.PackageUtils;

public class SdkMgrClient extends BaseIoTApi implements SdkMgrApi {

    public SdkMgrClient(ClientStub stub, IoTConnecter connecter) {
        super(API_SDKMGR, stub, connecter);
    }

    public int getVersionCode(Context cxt) {
        IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "getIoTVersionCode",
                ProtoHelper.DEFAULT_REQ);

        // A value is used only when the response is non-null, reports success, and the parsed
        // IntProto has its value set. Failing any of these checks drops through to the package
        // lookup.
        if (null != rsp && ProtoHelper.isSuccess(rsp)) {
            IoTProtocol.IntProto content = ProtoHelper.parseBytes(rsp.getContent().toByteArray(), IoTProtocol.IntProto.class);
            if (content.hasIntValue()) {
                return content.getIntValue();
            }
        }

        // fall back to the locally installed IoT service package
        return PackageUtils.getIoTServiceVersionCode(cxt);
    }

    public String getVersionName(Context cxt) {
        IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "getIoTVersionName",
                ProtoHelper.DEFAULT_REQ);

        if (null != rsp && ProtoHelper.isSuccess(rsp)) {
            IoTProtocol.StringProto content = ProtoHelper.parseBytes(rsp.getContent().toByteArray(), IoTProtocol.StringProto.class);
            if (content.hasStrValue()) {
                return content.getStrValue();
            }
        }

        // fall back to the locally installed IoT service package
        return PackageUtils.getIoTServiceVersionName(cxt);
    }

    @Override
    public void onIoTConnected() {
        super.onIoTConnected();
    }

    public int getApiLevel() {
        IoTProtocol.CommonRsp rsp = mRemoteCaller.invoke(getLocalClient(), "getIoTApiLevel",
                ProtoHelper.DEFAULT_REQ);

        if (null != rsp && ProtoHelper.isSuccess(rsp)) {
            IoTProtocol.IntProto content = ProtoHelper.parseBytes(rsp.getContent().toByteArray(), IoTProtocol.IntProto.class);
            if (content.hasIntValue()) {
                return content.getIntValue();
            }
        }

        // Unlike the version queries, there is no package lookup here, so 0 means the service gave
        // no usable level.
        return 0;
    }

}
