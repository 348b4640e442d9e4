/*
 * Acts as an IntConsumer that ignores every value it receives; the id only selects between two
 * identical andThen branches.
 */
package j$.util.stream;

import java.util.function.IntConsumer;

public final /* synthetic */ class Node$OfInt$$ExternalSyntheticLambda0 implements IntConsumer {
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ Node$OfInt$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    /**
     * Both branches use the IntConsumer default, so this no-op runs first and then the given
     * consumer.
     */
    public final /* synthetic */ IntConsumer andThen(IntConsumer intConsumer) {
        switch (this.$r8$classId) {
            case 0:
                return IntConsumer.super.andThen(intConsumer);
            default:
                return IntConsumer.super.andThen(intConsumer);
        }
    }

    /**
     * The body is empty, so the value is discarded.
     */
    public final /* synthetic */ void accept(int i) {
    }
}
