/*
 * Holds the value an interception call returned together with a boolean flag, and ReflectInvoker
 * fills voidReturn from the injection point's proceed flag.
 */
package d.d.v.invoke;

public class InvokeResult {
    public Object value;
    public boolean voidReturn;

    public Object getValue() {
        return value;
    }

    public boolean getVoidReturn() {
        return voidReturn;
    }

    public InvokeResult setValue(Object value) {
        this.value = value;
        return this;
    }

    public InvokeResult setVoidReturn(boolean voidReturn) {
        this.voidReturn = voidReturn;
        return this;
    }

    // The flag is not stored.
    public InvokeResult setVoidFlag(boolean voidFlag) {
        return this;
    }
}
