/*
 * Strategy for running one interception method against an InjectPoint and wrapping its outcome in
 * an InvokeResult.
 */
package d.d.v.invoke;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public interface Invoker {
  InvokeResult invoke(InjectPoint injectPoint, Class<?> targetClass, Method pointMethod)
      throws IllegalAccessException, InstantiationException, InvocationTargetException;
}
