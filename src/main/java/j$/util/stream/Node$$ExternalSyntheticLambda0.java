/*
 * Packs many small stream helpers into one class, and the int passed to the constructor picks
 * which one the switching methods act as. The helpers are: min, max and sum operators for double,
 * int and long; boxing functions; accumulators and mergers for summary statistics and
 * LinkedHashSet; a LinkedHashSet supplier; presence tests on the Optional types; StringBuilder to
 * String; and a no-op consumer. Methods without a switch ignore the id, so a caller must pair each
 * id with the interface role its branch expects.
 */
package j$.util.stream;

import j$.util.DoubleSummaryStatistics;
import j$.util.IntSummaryStatistics;
import j$.util.LongSummaryStatistics;
import j$.util.Optional;
import j$.util.OptionalDouble;
import j$.util.OptionalInt;
import j$.util.OptionalLong;

import java.util.LinkedHashSet;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleFunction;
import java.util.function.Function;
import java.util.function.IntBinaryOperator;
import java.util.function.IntFunction;
import java.util.function.LongBinaryOperator;
import java.util.function.LongFunction;
import java.util.function.ObjDoubleConsumer;
import java.util.function.ObjIntConsumer;
import java.util.function.ObjLongConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

public final /* synthetic */ class Node$$ExternalSyntheticLambda0 implements Function, Supplier, BiConsumer, DoubleBinaryOperator, DoubleFunction, ObjDoubleConsumer, Predicate, IntBinaryOperator, ObjIntConsumer, IntFunction, LongBinaryOperator, LongFunction, ObjLongConsumer, Consumer {
    /**
     * Fixed at construction; it chooses the branch in applyAsDouble, applyAsInt, applyAsLong, the
     * two-object accept and test.
     */
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ Node$$ExternalSyntheticLambda0(int i) {
        this.$r8$classId = i;
    }

    /**
     * Every branch makes the same default call, so the id never changes the result: the two-object
     * accept runs first, then the given consumer.
     */
    public final /* synthetic */ BiConsumer andThen(BiConsumer biConsumer) {
        switch (this.$r8$classId) {
            case 3:
                return BiConsumer.super.andThen(biConsumer);
            case 4:
                return BiConsumer.super.andThen(biConsumer);
            case 9:
                return BiConsumer.super.andThen(biConsumer);
            case 17:
                return BiConsumer.super.andThen(biConsumer);
            default:
                return BiConsumer.super.andThen(biConsumer);
        }
    }

    /**
     * obj must be a LongSummaryStatistics, or the cast throws ClassCastException; the value is
     * added to that object.
     */
    public final /* synthetic */ void accept(Object obj, long j) {
        ((LongSummaryStatistics) obj).accept(j);
    }

    /**
     * Id 5 gives the minimum and any other id gives the maximum: with (2.0, 3.0), id 5 returns 2.0
     * and other ids return 3.0. A NaN operand makes either result NaN.
     */
    public final /* synthetic */ double applyAsDouble(double d, double d2) {
        switch (this.$r8$classId) {
            case 5:
                return Math.min(d, d2);
            default:
                return Math.max(d, d2);
        }
    }

    /**
     * Id 14 gives the minimum, id 15 the sum and any other id the maximum. The sum wraps on
     * overflow, so Integer.MAX_VALUE + 1 returns Integer.MIN_VALUE.
     */
    public final /* synthetic */ int applyAsInt(int i, int i2) {
        switch (this.$r8$classId) {
            case 14:
                return Math.min(i, i2);
            case 15:
                return i + i2;
            default:
                return Math.max(i, i2);
        }
    }

    /**
     * Here the default is the minimum, unlike the int and double operators: id 20 gives the
     * maximum, id 22 the sum (wrapping on overflow) and any other id the minimum.
     */
    public final /* synthetic */ long applyAsLong(long j, long j2) {
        switch (this.$r8$classId) {
            case 20:
                return Math.max(j, j2);
            case 22:
                return j + j2;
            default:
                return Math.min(j, j2);
        }
    }

    /**
     * Boxes the primitive so it can flow into an object stream; the id is ignored.
     */
    public final /* synthetic */ Object apply(double d) {
        return Double.valueOf(d);
    }

    public final /* synthetic */ void accept(Object obj, double d) {
        ((DoubleSummaryStatistics) obj).accept(d);
    }

    public final /* synthetic */ Object apply(int i) {
        return Integer.valueOf(i);
    }

    public final /* synthetic */ void accept(Object obj, int i) {
        ((IntSummaryStatistics) obj).accept(i);
    }

    public final /* synthetic */ Object apply(long j) {
        return Long.valueOf(j);
    }

    /**
     * The first argument is changed in place and the second is only read. Id 3 adds one element to
     * a set, id 4 merges a second set into the first, and ids 9 and 17 combine double and int
     * statistics. Any other id combines long statistics.
     */
    public final /* synthetic */ void accept(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 3:
                ((LinkedHashSet) obj).add(obj2);
                return;
            case 4:
                ((LinkedHashSet) obj).addAll((LinkedHashSet) obj2);
                return;
            case 9:
                ((DoubleSummaryStatistics) obj).combine((DoubleSummaryStatistics) obj2);
                return;
            case 17:
                ((IntSummaryStatistics) obj).combine((IntSummaryStatistics) obj2);
                return;
            default:
                ((LongSummaryStatistics) obj).combine((LongSummaryStatistics) obj2);
                return;
        }
    }

    /**
     * The argument must be a StringBuilder; its current contents are returned as a new String.
     */
    public final /* synthetic */ Object apply(Object obj) {
        return ((StringBuilder) obj).toString();
    }

    /**
     * and, negate and or all use the Predicate defaults in every branch, so they wrap test with
     * whatever id this instance holds.
     */
    public final /* synthetic */ Predicate and(Predicate predicate) {
        switch (this.$r8$classId) {
            case 10:
                return Predicate.super.and(predicate);
            case 11:
                return Predicate.super.and(predicate);
            case 12:
                return Predicate.super.and(predicate);
            default:
                return Predicate.super.and(predicate);
        }
    }

    public final /* synthetic */ Predicate negate() {
        switch (this.$r8$classId) {
            case 10:
                return Predicate.super.negate();
            case 11:
                return Predicate.super.negate();
            case 12:
                return Predicate.super.negate();
            default:
                return Predicate.super.negate();
        }
    }

    public final /* synthetic */ Predicate or(Predicate predicate) {
        switch (this.$r8$classId) {
            case 10:
                return Predicate.super.or(predicate);
            case 11:
                return Predicate.super.or(predicate);
            case 12:
                return Predicate.super.or(predicate);
            default:
                return Predicate.super.or(predicate);
        }
    }

    /**
     * Returns a new empty set on each call, giving the id 3 and 4 accept branches a fresh
     * container that keeps insertion order.
     */
    public final /* synthetic */ Object get() {
        return new LinkedHashSet();
    }

    /**
     * Id 10 expects an OptionalDouble, 11 an OptionalInt, 12 an OptionalLong and any other id an
     * Optional. A mismatched type throws ClassCastException.
     */
    public final /* synthetic */ boolean test(Object obj) {
        switch (this.$r8$classId) {
            case 10:
                return ((OptionalDouble) obj).isPresent();
            case 11:
                return ((OptionalInt) obj).isPresent();
            case 12:
                return ((OptionalLong) obj).isPresent();
            default:
                return ((Optional) obj).isPresent();
        }
    }

    /**
     * The empty body discards the argument, so this serves as a sink that ignores its input.
     */
    public final /* synthetic */ void accept(Object obj) {
    }
}
