/*
 * Runs an interception method by reflection. invoke packs the target class name, target and
 * arguments into a new InjectPoint and hands it, with the method, to INVOKER. Any Throwable is
 * printed and turns into a null result.
 */
package d.d.v.invoke;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectInvoker {
    public static final Invoker INVOKER = new Invoker() {
        @Override
        public InvokeResult invoke(InjectPoint injectPoint, Class<?> targetClass, Method pointMethod) throws IllegalAccessException, InstantiationException, InvocationTargetException {
            boolean isStatic = Modifier.isStatic(pointMethod.getModifiers());
            boolean voidFlag = pointMethod.getReturnType().equals(void.class);
            // Static methods are invoked with the class object as receiver. Instance methods run
            // on a fresh instance made by the no-argument constructor, so the declaring class
            // needs one. The InjectPoint is the only argument passed.
            Object result = pointMethod.invoke(isStatic ? targetClass : targetClass.newInstance(), injectPoint);
            InvokeResult invokeResult = new InvokeResult();
            invokeResult.setValue(result);
            invokeResult.setVoidFlag(voidFlag);
            invokeResult.setVoidReturn(injectPoint.isProceed());
            return invokeResult;
        }
    };

    public static InvokeResult invoke(String targetClassName, Object target, Object[] args, Class<?> pointClass, Method pointMethod) {
        try {
            InjectPoint injectPoint = new InjectPoint();
            injectPoint.setTargetClassName(targetClassName);
            injectPoint.setTarget(target);
            injectPoint.setArgs(args);
            return INVOKER.invoke(injectPoint, pointClass, pointMethod);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
