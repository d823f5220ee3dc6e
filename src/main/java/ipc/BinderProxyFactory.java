/*
 * Lets one process expose an implementation of a Java interface through a Binder and another call
 * it like a local object. create makes a dynamic proxy that writes each call into a Parcel and
 * transacts it. serve makes a Binder that reads the same layout back, finds the method by name and
 * argument count, and invokes it on impl. It then writes the result or the exception. Both sides
 * must use the same interface class, whose name serves as the interface token.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Carries the calls of a plain Java interface over a binder. Each call is one FIRST_CALL_TRANSACTION:
 * interface token, method name, argument count and the arguments (Parcel.writeValue); the reply holds
 * the exception status and the return value.
 */
public final class BinderProxyFactory {
    private BinderProxyFactory() {
    }

    /** The calling side: a proxy of type whose calls go through binder.transact. */
    public static <T> T create(final Class<T> type, final IBinder binder) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Methods declared by Object are answered locally and never sent. equals compares
            // identity, hashCode gives the identity hash, and others such as toString return a
            // descriptive string.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return type.getName() + "$Proxy@" + binder;
                }
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(type.getName());
                data.writeString(method.getName());
                int count = args == null ? 0 : args.length;
                data.writeInt(count);
                for (int i = 0; i < count; i++) {
                    data.writeValue(args[i]);
                }
                // Flags 0 makes the call synchronous: this thread waits until the remote side has
                // filled reply.
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // Rethrows an exception the remote side wrote, before any value is read.
                reply.readException();
                Object result = reply.readValue(type.getClassLoader());
                // Void methods return null whatever reply held.
                return method.getReturnType() == void.class ? null : result;
            } finally {
                data.recycle();
                reply.recycle();
            }
        }));
    }

    /** The receiving side: a Binder that runs each incoming call on impl. */
    public static <T> Binder serve(final Class<T> type, final T impl) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code != FIRST_CALL_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(type.getName());
                String name = data.readString();
                Object[] args = new Object[data.readInt()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = data.readValue(type.getClassLoader());
                }
                Method target = null;
                for (Method m : type.getMethods()) {
                    // Methods with the same name and parameter count are not told apart; the last
                    // one in getMethods order is used.
                    if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                        target = m;
                    }
                }
                try {
                    Object result = target.invoke(impl, args);
                    reply.writeNoException();
                    reply.writeValue(result);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    // Exceptions thrown by impl go back as they are, while an Error is wrapped in
                    // a RuntimeException.
                    reply.writeException(cause instanceof Exception ? (Exception) cause : new RuntimeException(cause));
                } catch (IllegalAccessException e) {
                    reply.writeException(new IllegalStateException(e));
                }
                return true;
            }
        };
    }
}
