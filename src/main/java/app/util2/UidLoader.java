package app.util2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UidLoader extends Lambda implements Function0 {
    public static final UidLoader instance = new UidLoader();

    public UidLoader() {
        super(0);
    }

    public final long loadUid() {
        return KvStore.getLong("uid", 0L);
    }

    @Override
    public Object invoke() {
        return loadUid();
    }
}
