package app.util2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UpdateManager$1 extends Lambda implements Function0 {
    public static final UpdateManager$1 instance = new UpdateManager$1();

    public UpdateManager$1() {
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
