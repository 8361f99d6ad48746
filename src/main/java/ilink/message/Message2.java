/*
 * Holds one signed iLink message and offers a fluent Builder to assemble it; the request verify
 * methods read its public fields directly to rebuild the signed text. Builder fields start at
 * fixed defaults and each setter returns the same builder, so calls chain and build() may run at
 * any point.
 */
package ilink.message;

public class Message2 {
    public String signature;
    public String nonce;
    public int signatureTime;
    public long timestamp;
    public String msgType;
    public String msgContent;
    public long msgId;

    /**
     * Takes its arguments in the same order the Builder passes its fields, so adding a field means
     * changing both lists together.
     */
    public Message2(
        String label, boolean isSync, String signsrc,
        String nonce, int signatureTime, String signature,
        long timestamp, String msgType, String msgContent, long msgId) {
        this.nonce = nonce;
        this.signatureTime = signatureTime;
        this.signature = signature;
        this.timestamp = timestamp;
        this.msgType = msgType;
        this.msgContent = msgContent;
        this.msgId = msgId;
    }

    public String getSignature() {
        return signature;
    }

    public String getNonce() {
        return nonce;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public static class Builder{

        public String label = "";
        public boolean isSync = false;
        public String signsrc = "";

        /**
         * Left null unless set; the verify methods concatenate it into their sign source, where
         * Java writes it as the text null.
         */
        public String nonce = null;
        /**
         * Stays -1 when no signature time is set, and that -1 then appears in the rebuilt sign
         * source.
         */
        public int signatureTime = -1;
        public String signature = "";

        public long timestamp = 0;
        public String msgType = "";
        public String msgContent = "";
        /**
         * With no initializer this defaults to 0, like any long field.
         */
        public long msgId ;

        /**
         * Same effect as setSync: the notify flag and the sync flag share one field.
         */
        public Builder setFlag(boolean isNotify) {
            return setSync(isNotify);
        }

        public Builder setSync(boolean isSync) {
            this.isSync = isSync;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setMsgType(String msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setNonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public Builder setMsgContent(String msgContent) {
            this.msgContent = msgContent;
            return this;
        }

        public Builder setSignatureTime(int signatureTime) {
            this.signatureTime = signatureTime;
            return this;
        }

        public Builder setMsgId(long msgId){
            this.msgId = msgId;
            return this;
        }

        public Message2 build() {
            return new Message2(label, isSync, signsrc, nonce, signatureTime, signature, timestamp, msgType, msgContent,
                msgId);
        }
    }
}
