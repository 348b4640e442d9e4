/*
 * Acts as a LongConsumer that discards every value; the stored id picks between andThen branches
 * that do the same thing.
 */
package j$.util.stream;

import j$.time.temporal.Temporal$_CC;

import java.util.function.LongConsumer;

public final /* synthetic */ class Node$OfLong$$ExternalSyntheticLambda0 implements LongConsumer {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ Node$OfLong$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    /**
     * Both branches pass this consumer and the next one to the same helper, so the result does not
     * depend on the id.
     */
    public final /* synthetic */ LongConsumer andThen(LongConsumer longConsumer) {
        switch (this.$r8$classId) {
            case 0:
                return Temporal$_CC.$default$andThen(this, longConsumer);
            default:
                return Temporal$_CC.$default$andThen(this, longConsumer);
        }
    }

    /**
     * The empty body ignores each value.
     */
    public final /* synthetic */ void accept(long j) {
    }
}
