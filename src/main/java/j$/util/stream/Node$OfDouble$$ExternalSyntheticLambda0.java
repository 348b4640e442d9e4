/*
 * Acts as a DoubleConsumer that discards every value; the stored id only picks between andThen
 * branches that make the same call.
 */
package j$.util.stream;

import j$.time.temporal.Temporal$_CC;

import java.util.function.DoubleConsumer;

public final /* synthetic */ class Node$OfDouble$$ExternalSyntheticLambda0 implements DoubleConsumer {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ Node$OfDouble$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    /**
     * Both branches pass this consumer and the next one to the same helper, so the id does not
     * affect the result.
     */
    public final /* synthetic */ DoubleConsumer andThen(DoubleConsumer doubleConsumer) {
        switch (this.$r8$classId) {
            case 0:
                return Temporal$_CC.$default$andThen(this, doubleConsumer);
            default:
                return Temporal$_CC.$default$andThen(this, doubleConsumer);
        }
    }

    /**
     * The empty body drops each value.
     */
    public final /* synthetic */ void accept(double d) {
    }
}
