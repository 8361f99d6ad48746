/*
 * Mutable carrier passed to an interception method. It names the target class and holds the target
 * object, its arguments and a proceed flag. Setters return this for chaining, and ReflectInvoker
 * reads proceed after the method has run.
 */
package d.d.v.invoke;

import java.util.Arrays;

public class InjectPoint {
    public String targetClassName;
    public Object target;
    public Object[] args;
    /**
     * Starts true. The invoked method may set it to false, and ReflectInvoker copies it into
     * InvokeResult.voidReturn.
     */
    public boolean proceed = true;

    public InjectPoint setTargetClassName(String targetClassName) {
        this.targetClassName = targetClassName;
        return this;
    }

    public Object getTarget() {
        return target;
    }

    public boolean isProceed() {
        return proceed;
    }

    @Override
    public String toString() {
        return "JaInjectPoint{"
                + "targetClassName=" + targetClassName
                + ", target=" + target
                + ", args=" + Arrays.toString(args)
                + ", proceed=" + proceed
                + "}";
    }

    public InjectPoint setTarget(Object target) {
        this.target = target;
        return this;
    }

    public Object[] getArgs() {
        return args;
    }

    public InjectPoint setArgs(Object[] args) {
        this.args = args;
        return this;
    }

    public InjectPoint setProceed(boolean proceed) {
        this.proceed = proceed;
        return this;
    }
}
