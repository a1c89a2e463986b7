/*
 * Collects unrelated static helpers in one companion: index checks that build their messages
 * through Values.lenientFormat, small collection and string tests, and composer helpers that open
 * and close groups around remembered state, effects and node emission. The composer helpers must
 * close every startGroup with an endGroup in reverse order before returning. collectAsState and
 * rememberUpdated use the EMPTY sentinel to create their state on the first pass and read the same
 * object back afterwards. handleUncaughtException offers an error to each registered handler and
 * then to the current thread's handler. The class itself also serves as a ValueSupplier that reads
 * an Int from a long flag.
 */
package app.compose

import android.text.Spanned
import android.view.View
import androidx.compose.ui.Modifier
import app.animation.AnimatedValue
import app.animation.Converters
import app.components.Component
import app.components.ComponentHolder
import app.context.EmptyRunContext
import app.context.RunContext
import app.flags.LongFlag
import app.flags.LongFlagHolder
import app.flows.BlockFlow
import app.flows.ValueFlow
import app.functions.Lambda0
import app.functions.Lambda2
import app.keys.KeyHashUpdater
import app.layout.EmptyMeasurePolicy
import app.modifiers.Materializer
import app.nodes.UiNode
import app.pointer.PointerIconType
import app.ranges.TextRanges
import app.runtime.CollectFlowBlock
import app.runtime.CollectStateBlock
import app.runtime.ComposerScope
import app.runtime.DerivationObserver
import app.runtime.DerivedState
import app.runtime.DerivedStates
import app.runtime.Effects
import app.runtime.MutableValue
import app.runtime.MutableValueState
import app.runtime.MutationPolicy
import app.runtime.NodeApplier
import app.runtime.SnapshotFlowBlock
import app.runtime.StateDefaults
import app.runtime.StructuralPolicy
import app.runtime.UpdateScope
import app.semantics.PropertyConfig
import app.semantics.PropertyKey
import app.services.ExceptionHandlerServices
import app.shared.ComposeErrors
import app.shared.NodeUpdater
import app.shared.ThrowableUtil
import app.supply.SupplierRegistry
import app.supply.ValueSupplier
import app.textnav.OffsetUtil
import app.util3.Values
import app.vectors.ItemVector
import com.dornetor.mirrormeister.R
import java.util.Collections
import java.util.HashSet
import java.util.Objects
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

class StringUtil : ValueSupplier {

    override fun get(): Any? {
        val registered = SupplierRegistry.registered
        // Reads the flag held by LongFlagHolder and narrows its long to Int; toInt keeps only the
        // low 32 bits, so larger values wrap around.
        return (LongFlagHolder.SUPPLIER.get() as LongFlag).longValue().toInt()
    }

    companion object {
        /**
         * DEFAULT, SHARED and FALLBACK are three distinct instances that behave the same, since
         * the class holds no state of its own.
         */
        @JvmField
        val DEFAULT = StringUtil()

        @JvmField
        val SHARED = StringUtil()

        @JvmField
        val BASE64_ALPHABET = byteArrayOf(65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47)

        @JvmField
        val DEFAULT_SPEC = PointerIconType(1000)

        @JvmField
        val FALLBACK: StringUtil

        init {
            PointerIconType(1007)
            PointerIconType(1008)
            PointerIconType(1002)
            FALLBACK = StringUtil()
        }

        /**
         * Builds the message for an index the caller already knows is out of range. A negative
         * index is reported first; otherwise the index is reported against size i2; a negative
         * size is itself an error. Example: ("index", 5, 3) gives "index (5) must not be greater
         * than size (3)".
         */
        @JvmStatic
        fun badPositionIndexMessage(description: String, i: Int, i2: Int): String {
            return if (i < 0) {
                Values.lenientFormat(
                    "%s (%s) must not be negative",
                    description,
                    Integer.valueOf(i)
                )
            } else if (i2 >= 0) {
                Values.lenientFormat(
                    "%s (%s) must not be greater than size (%s)",
                    description,
                    Integer.valueOf(i),
                    Integer.valueOf(i2)
                )
            } else {
                // Only reached for i >= 0 with i2 < 0; the 26 is just the builder's starting
                // capacity.
                throw IllegalArgumentException(
                    StringBuilder(26)
                        .append("negative size: ")
                        .append(i2)
                        .toString()
                )
            }
        }

        /**
         * Accepts 0 <= i < i2 and returns silently. Otherwise it throws IndexOutOfBoundsException,
         * except that a non-negative index with a negative size throws IllegalArgumentException.
         * Example: i = 3, i2 = 3 fails with "index (3) must be less than size (3)".
         */
        @JvmStatic
        fun checkElementIndex(i: Int, i2: Int) {

            var str: String? = null
            if (i < 0 || i >= i2) {
                if (i < 0) {
                    str = Values.lenientFormat(
                        "%s (%s) must not be negative",
                        "index",
                        Integer.valueOf(i)
                    )
                } else if (i2 < 0) {
                    throw IllegalArgumentException(
                        StringBuilder(26)
                            .append("negative size: ")
                            .append(i2)
                            .toString()
                    )
                } else {
                    str = Values.lenientFormat(
                        "%s (%s) must be less than size (%s)",
                        "index",
                        Integer.valueOf(i),
                        Integer.valueOf(i2)
                    )
                }
                throw IndexOutOfBoundsException(str)
            }
        }

        /**
         * Unlike checkElementIndex, i equal to i2 passes, so a position one past the last element
         * is accepted. For i = 4, i2 = 3 the message comes from badPositionIndexMessage.
         */
        @JvmStatic
        fun checkPositionIndex(i: Int, i2: Int) {

            if (i < 0 || i > i2) {
                throw IndexOutOfBoundsException(
                    badPositionIndexMessage(
                        "index",
                        i,
                        i2
                    )
                )
            }
        }

        /**
         * Requires 0 <= i <= i2 <= i3. The start index is blamed first, then the end index, and
         * only when both lie inside [0, i3] is their order reported. Example: (2, 1, 5) fails with
         * "end index (1) must not be less than start index (2)".
         */
        @JvmStatic
        fun checkPositionIndexes(i: Int, i2: Int, i3: Int) {
            val str: String?
            if (i < 0 || i2 < i || i2 > i3) {
                str = if (i < 0 || i > i3) badPositionIndexMessage("start index", i, i3) else if (i2 < 0 || i2 > i3) {
                    badPositionIndexMessage("end index", i2, i3)
                } else {
                    Values.lenientFormat(
                        "end index (%s) must not be less than start index (%s)",
                        Integer.valueOf(i2),
                        Integer.valueOf(i)
                    )
                }
                throw IndexOutOfBoundsException(str)
            }

        }

        /**
         * Wraps f in an AnimatedValue with the FLOAT converter, passing the fixed 0.01f and 8
         * through unchanged.
         */
        @JvmStatic
        fun createFloatSpec(f: Float) = AnimatedValue(f, Converters.FLOAT, 0.01f, 8)

        /**
         * Copies the array into a private HashSet and returns a read-only view of it, so callers
         * cannot change the set. Iteration order follows hashing, not the array order.
         */
        @JvmStatic
        fun newUnmodifiableSet(objArr: Array<out Any?>): Set<Any?> {
            val hashSet = HashSet<Any?>(objArr.size)
            val length = objArr.size
            var i = 0
            while (i < length) {
                val element = objArr[i]
                // A null element fails here with NullPointerException before it can enter the set.
                Objects.requireNonNull(element)
                // i only advances when add succeeds, so the second copy of any value ends the loop
                // with IllegalArgumentException. Example: [a, b, a] fails on the third element.
                if (hashSet.add(element))
                    i++
                else
                    throw IllegalArgumentException("duplicate element: $element")
            }
            return Collections.unmodifiableSet(hashSet)
        }

        /** Emits a layout node for [modifier] that has no children. */
        @JvmStatic
        fun SimpleBox(modifier: Modifier, composer: ComposerScope, i: Int) {
            // Three startGroup calls are matched by three endGroup calls, with the node from
            // startReusableNode closed by endNode between them. The keys are fixed constants, so
            // each call opens the same groups every time.
            composer.startGroup(-72882467)
            val measurePolicy = EmptyMeasurePolicy.INSTANCE
            composer.startGroup(-1323940314)
            val keyHash = composer.compoundKeyHash()
            val locals = composer.currentLocals()
            val factory = UiNode.Setters.factory
            val materializer = Materializer.materialize(modifier)
            // Worked through: (i shl 3) and 0x70, or 0x180, lands in bits 4 to 8; shifting by 9
            // moves these to bits 13 to 17; the 0x1c00 mask keeps only bits 10 to 12. So
            // childFlags is 6 for any i, and the value handed to the materializer below is (6 shr
            // 3) and 0x70 = 0.
            val childFlags = (((((i shl 3) and 0x70) or 0x180) shl 9) and 0x1c00) or 6
            // Nodes can only be emitted through a NodeApplier; any other applier is reported by
            // invalidApplier and the call ends in NullPointerException.
            if (composer.applier() !is NodeApplier<*>) {
                ComposeErrors.invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // On the first pass a new node is built from the factory; on later passes the node
            // already at this position is reused.
            if (composer.isInserting()) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // The measure policy and locals go through NodeUpdater on every pass, before the key
            // hash and modifier.
            NodeUpdater.set(composer, measurePolicy, UiNode.Setters.setMeasurePolicy)
            NodeUpdater.set(composer, locals, UiNode.Setters.setLocals)
            val setKeyHash = UiNode.Setters.setKeyHash
            // The compound key hash is written only when the node is new or the remembered hash
            // differs, so an unchanged hash causes no update on recomposition.
            if (composer.isInserting() || composer.rememberedValue() != keyHash) {
                KeyHashUpdater.update(keyHash, composer, keyHash, setKeyHash)
            }
            // The materialized modifier is invoked once the node exists and its setters have run.
            materializer.invoke(UpdateScope(composer), composer, (childFlags shr 3) and 0x70)
            // An empty group takes the place of child content, since this box has none.
            composer.startGroup(2058660585)
            composer.endGroup()
            composer.endNode()
            composer.endGroup()
            composer.endGroup()
        }

        @JvmStatic
        fun applyAlpha(modifier: Modifier, f: Float): Modifier {
            // An alpha of exactly 1.0f returns the same modifier object with nothing added. Any
            // other alpha, including values above 1 or below 0, is passed on as the third
            // argument.
            if (f == 1.0f) {
                return modifier
            } else {
                return androidx.compose.ui.graphics.a_2.b(modifier, 0.0f, 0.0f, f, null, true, 126971)
            }
        }

        @JvmStatic
        fun collectAsState(flow: ValueFlow<*>, composer: ComposerScope): MutableValue<Any?> {
            // Returns a state that starts at flow.value and is kept across recompositions. Four
            // groups are opened here and closed in reverse order before returning.
            composer.startGroup(-1439883919)
            val context = EmptyRunContext.INSTANCE
            val initial = flow.value
            composer.startGroup(-606625098)
            val collectBlock = CollectFlowBlock(context, flow, null)
            composer.startGroup(-1703169085)
            composer.startGroup(-492369756)
            var remembered = composer.rememberedValue()
            // EMPTY marks a slot with nothing remembered yet, so the state is created only on the
            // first pass. Later passes get the same object even if flow.value has changed since
            // then.
            if (remembered === ComposerScope.EMPTY) {
                remembered = newState(initial)
                composer.updateRememberedValue(remembered)
            }
            composer.endGroup()
            @Suppress("UNCHECKED_CAST")
            val state = remembered as MutableValue<Any?>
            // CollectStateBlock receives both the flow collector and the remembered state, and is
            // started through Effects.launch together with flow and context.
            Effects.launch(flow, context, CollectStateBlock(collectBlock, state, null), composer)
            composer.endGroup()
            composer.endGroup()
            composer.endGroup()
            return state
        }

        @JvmStatic
        fun derivationObservers(): ItemVector<*> {
            // Returns the vector stored in observersLocal. On first use it creates an empty vector
            // and stores it, so later calls return that same vector.
            val local = DerivedStates.observersLocal
            var vector = local.get() as ItemVector<*>?
            if (vector == null) {
                vector = ItemVector(arrayOfNulls<DerivationObserver>(0))
                local.set(vector)
            }
            return vector
        }

        /**
         * Builds a DerivedState with no mutation policy; derivedStateWithPolicy below does the
         * same with the given policy.
         */
        @JvmStatic
        fun derivedState(calculation: Lambda0<Any?>): DerivedState<Any?> {
            val local = DerivedStates.derivationLocal
            return DerivedState(null, calculation)
        }

        @JvmStatic
        fun derivedStateWithPolicy(policy: MutationPolicy<Any?>?, calculation: Lambda0<Any?>): DerivedState<Any?> {
            val local = DerivedStates.derivationLocal
            return DerivedState(policy, calculation)
        }

        /** Packs the selection range around [offset] as start and end, depending on the handle and its direction. */
        @JvmStatic
        fun adjustedRange(text: String, offset: Int, textLength: Int, isStart: Boolean, crossed: Boolean): Long {
            // Empty text gives a collapsed range at offset.
            if (textLength == 0) {
                return TextRanges.pack(offset, offset)
            }
            // At the text start only the following character can be selected. The start handle
            // packs it reversed as (next, 0), while the end handle packs (0, next).
            if (offset == 0) {
                return if (isStart) TextRanges.pack(OffsetUtil.nextOffset(0, text), 0)
                else TextRanges.pack(0, OffsetUtil.nextOffset(0, text))
            }
            // At the text end the mirror case applies, using the preceding character instead.
            if (offset == textLength) {
                return if (isStart) TextRanges.pack(OffsetUtil.previousOffset(textLength, text), textLength)
                else TextRanges.pack(textLength, OffsetUtil.previousOffset(textLength, text))
            }
            // Inside the text, an uncrossed start handle takes the character before offset and an
            // uncrossed end handle the one after; crossing flips the side. Example: if
            // previousOffset(3, text) is 2, an uncrossed start handle at 3 packs (2, 3).
            return if (isStart) {
                if (!crossed) TextRanges.pack(OffsetUtil.previousOffset(offset, text), offset)
                else TextRanges.pack(OffsetUtil.nextOffset(offset, text), offset)
            } else {
                if (!crossed) TextRanges.pack(offset, OffsetUtil.nextOffset(offset, text))
                else TextRanges.pack(offset, OffsetUtil.previousOffset(offset, text))
            }
        }

        /**
         * nextSpanTransition from -1 returns the first offset where a span of cls starts or ends,
         * or spanned.length when there is none. So any other result means at least one such span
         * exists.
         */
        @JvmStatic
        fun hasSpans(spanned: Spanned, cls: Class<*>): Boolean {
            return spanned.nextSpanTransition(
                -1,
                spanned.length,
                cls
            ) != spanned.length
        }

        /**
         * A Component is cast straight to type and fails with ClassCastException if it is not an
         * instance of it. A ComponentHolder is unwrapped recursively through component() until a
         * Component is reached. Anything else throws IllegalStateException naming its class.
         */
        @JvmStatic
        fun unwrapComponent(obj: Any, type: Class<*>): Any? {
            if (obj is Component) {
                return type.cast(obj)
            }
            if (obj is ComponentHolder) {
                return unwrapComponent(obj.component(), type)
            }

            throw IllegalStateException(
                java.lang.String.format(
                    "Given component holder %s does not implement %s or %s",
                    obj.javaClass,
                    Component::class.java,
                    ComponentHolder::class.java
                )
            )
        }

        /**
         * A plain lookup of key in config.values, with no default applied.
         */
        @JvmStatic
        fun getContextElement(config: PropertyConfig, key: PropertyKey<*>): Any? {
            return config.values[key]
        }

        /**
         * Keeps one PoolingListenerHolder per view in a view tag, created on first request, so
         * repeated calls for the same view return the same holder.
         */
        @JvmStatic
        fun getPoolingListenerHolder(view: View): PoolingListenerHolder {
            var tag = view.getTag(R.id.pooling_container_listener_holder_tag) as PoolingListenerHolder?
            if (tag == null) {
                tag = PoolingListenerHolder()
                view.setTag(R.id.pooling_container_listener_holder_tag, tag)
            }
            return tag
        }

        @JvmStatic
        fun handleUncaughtException(context: RunContext, e: Throwable) {
            // Offers e to each registered handler in turn; a handler that throws
            // ExceptionSuccessfullyProcessed ends processing at once.
            for (handler in ExceptionHandlerServices.handlers) {
                try {
                    handler.handleException(context, e)
                } catch (processed: ExceptionSuccessfullyProcessed) {
                    return
                } catch (handlerException: Throwable) {
                    val cause = if (e === handlerException) e else {
                        val runtimeException =
                            RuntimeException("Exception while trying to handle coroutine exception", handlerException)
                        ThrowableUtil.addSuppressed(runtimeException, e)
                        runtimeException
                    }
                    val thread = Thread.currentThread()
                    thread.uncaughtExceptionHandler.uncaughtException(thread, cause)
                }
            }
            // After all handlers have run, e gets a DiagnosticCoroutineContextException carrying
            // context. A failure while attaching it is ignored, so e is still reported below.
            try {
                ThrowableUtil.addSuppressed(e, DiagnosticCoroutineContextException(context))
            } catch (ignored: Throwable) {
            }
            // Thread.getUncaughtExceptionHandler falls back to the thread group when no handler
            // was set on the thread.
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler.uncaughtException(thread, e)
        }

        @JvmStatic
        fun invokeComposable(composer: ComposerScope, composable: Lambda2<ComposerScope, Int, Unit>) {
            // Runs the composable with this composer and 1 as its second argument.
            composable.invoke(composer, 1)
        }

        @JvmStatic
        fun isNullOrEmpty(string: String?): Boolean {
            // True for null and for the zero-length string; whitespace counts as content.
            return string == null || string.isEmpty()
        }

        @JvmStatic
        fun newStateWithPolicy(value: Any?, policy: MutationPolicy<Any?>): MutableValueState<Any?> {
            val marker = StateDefaults.STATE_MARKER
            return MutableValueState(value, policy)
        }

        @JvmStatic
        fun newState(value: Any?): MutableValueState<Any?> {
            return newStateWithPolicy(value, StructuralPolicy.INSTANCE)
        }

        @JvmStatic
        fun rememberUpdated(value: Any?, composer: ComposerScope): MutableValue<Any?> {
            composer.startGroup(-1058319986)
            composer.startGroup(-492369756)
            var remembered = composer.rememberedValue()
            if (remembered === ComposerScope.EMPTY) {
                remembered = newState(value)
                composer.updateRememberedValue(remembered)
            }
            composer.endGroup()
            @Suppress("UNCHECKED_CAST")
            val state = remembered as MutableValue<Any?>
            state.value = value
            composer.endGroup()
            return state
        }

        @JvmStatic
        fun nullSafeEquals(s1: String?, s2: String?): Boolean {
            return ((isNullOrEmpty(s1) && isNullOrEmpty(s2))
                    || !isNullOrEmpty(s1) && !isNullOrEmpty(s2) && s1 == s2)
        }

        @JvmStatic
        fun blockFlow(block: Lambda0<Any?>): BlockFlow<Any?> {
            // Wraps block in a SnapshotFlowBlock and returns it inside a BlockFlow.
            val flowBlock = SnapshotFlowBlock(block, null)
            return BlockFlow(flowBlock)
        }
    }
}
