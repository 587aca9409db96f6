/*
 * Wraps a uRequestParam in a java.lang.reflect.Proxy that implements every interface found up its
 * class hierarchy, and forwards each call to the wrapped object. Callers receive the proxy typed
 * as a uRequestParamBase subtype, and exceptions thrown by the wrapped method reach them
 * unwrapped.
 */
package com.QuameTia.DataSet.Param;

import com.QuameTia.DataSet.Param.Interface.uRequestParamBase;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class uParamFactory implements InvocationHandler {

    private uRequestParam obj;

    @SuppressWarnings("unchecked")
    public static <T extends uRequestParamBase> T newInstance(uRequestParam obj) {

        // Interfaces declared on the concrete class and on its superclasses are proxied.
        return (T) Proxy.newProxyInstance(obj.getClass().getClassLoader(),
                allInterfaces(obj.getClass()), new uParamFactory(obj));
    }

    private static Class<?>[] allInterfaces(Class<?> c) {

        Set<Class<?>> result = new LinkedHashSet<Class<?>>();
        // Walking up the superclasses picks up interfaces declared only on uRequestParam, such as
        // Parcelable, for a subclass that declares none itself. The LinkedHashSet drops repeats,
        // which Proxy would reject.
        for (; c != null; c = c.getSuperclass()) {
            Collections.addAll(result, c.getInterfaces());
        }
        return result.toArray(new Class<?>[0]);
    }

    private uParamFactory(uRequestParam obj) {

        this.obj = obj;
    }

    public Object invoke(Object proxy, Method m, Object[] args)
            throws Throwable {

        try {
            return m.invoke(obj, args);
        } catch (InvocationTargetException e) {
            // Rethrows the called method's own exception rather than the reflection wrapper around
            // it.
            throw e.getTargetException();
        } catch (Exception e) {
            throw new RuntimeException(
                    "unexpected invocation exception: " + e.getMessage());
        }
    }
}
