// Stand-in for XHttp2's CallBack: the result of a request, delivered on the main thread; the response
// type is the type argument a concrete subclass gives T.
package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onSuccess(T response) throws Throwable;

    public abstract void onError(ApiException e);

    public abstract void onCompleted();

    /** Walks the superclasses up to CallBack, binding type variables on the way. */
    public Type getType() {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Type type = getClass();
        while (type != null) {
            Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    bound.put(vars[i], bound.getOrDefault(args[i], args[i]));
                }
            }
            if (raw == CallBack.class) {
                Type t = bound.get(raw.getTypeParameters()[0]);
                return t == null || t instanceof TypeVariable ? Object.class : t;
            }
            type = raw.getGenericSuperclass();
        }
        return Object.class;
    }
}
