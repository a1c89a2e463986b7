/*
 * Gathers static helpers for several areas in one companion: float packing, a binary search over
 * entries sorted by start index, merging of device and route records, lookups of composition
 * locals and text layout positions, and the lenient message formatting that StringUtil's index
 * checks rely on. The route helpers work as a pair. mergeRoute either adds a copy of a source
 * route or hands both routes to mergeRouteFields, which copies changed fields into the target and
 * reports whether anything changed. As an instance, Values answers null for every default value
 * and supplies the current object flag.
 */
package app.util3

import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import app.animation.AnimVector
import app.compose.StringUtil
import app.config.ValueProvider
import app.device.Device
import app.device.ExInfo
import app.device.ExInfoProps
import app.device.Route
import app.flags.ObjectFlag
import app.flags.ObjectFlagHolder
import app.geometry.PointDefaults
import app.intervals.IndexedEntry
import app.lists.ListUtil
import app.log.Log2
import app.options.OptionFlag
import app.runtime.LocalKey
import app.runtime.LocalsMap
import app.runtime.ValueState
import app.search.ParagraphSearch
import app.shared.ItemGroup
import app.supply.SupplierRegistry
import app.supply.SupplierTag
import app.supply.ValueSupplier
import app.textlayout.LayoutResult
import app.textlayout.ParagraphEntry
import app.vectors.ItemVector
import java.util.HashMap
import java.util.logging.Level
import java.util.logging.Logger

open class Values : ValueProvider, SupplierTag, ValueSupplier {
    companion object {
        /**
         * DEFAULT, SHARED, EMPTY and NULL_INSTANCE are four distinct instances; the class has no
         * fields, so they behave alike.
         */
        @JvmField
        val DEFAULT = Values()

        @JvmField
        val SHARED = Values()

        @JvmField
        val EMPTY = Values()

        @JvmField
        val NULL_INSTANCE = Values()

        /** Packs two floats into one long, the first one in the high bits. */
        @JvmStatic
        fun packFloats(x: Float, y: Float): Long {
            val high = x.toBits().toLong()
            // y's bits are masked to 32 after widening because toLong sign-extends negative bit
            // patterns, which would otherwise fill x's half. Example: packFloats(1f, 2f) is
            // 0x3F80000040000000.
            val packed = (y.toBits().toLong() and 0xffffffffL) or (high shl 32)
            val marker = PointDefaults.POINT_MARKER
            return packed
        }

        /**
         * With entries sorted by startIndex, returns the index of the last entry whose startIndex
         * is at most i. It returns 0 when i lies before the first entry or the vector is empty.
         * Example with starts [0, 5, 10]: i = 7 gives 1, and i = 12 gives 2.
         */
        @JvmStatic
        fun binarySearchIndex(i: Int, vector: ItemVector<*>): Int {
            var high = vector.count - 1
            var low = 0
            while (low < high) {
                val mid = (high - low) / 2 + low
                val items = vector.items
                val start = (items[mid] as IndexedEntry).startIndex
                if (start != i) {
                    if (start >= i) {
                        high = mid - 1
                        continue
                    }
                    low = mid + 1
                    // After low moves past mid, if the next entry already starts beyond i, then
                    // mid is the answer and the loop stops there.
                    if (i >= (items[low] as IndexedEntry).startIndex) {
                        continue
                    }
                }
                low = mid
                break
            }
            return low
        }

        /**
         * A non-null deviceType is stored under a fixed extras key, creating the ExInfo, props and
         * extras objects as needed. Null removes that key but never creates missing objects.
         */
        @JvmStatic
        fun setDeviceType(device: Device, deviceType: String?) {
            if (deviceType != null) {
                var exInfo = device.exInfo
                if (exInfo == null) {
                    exInfo = ExInfo()
                    device.exInfo = exInfo
                }
                var props = exInfo.props
                if (props == null) {
                    props = ExInfoProps()
                    exInfo.props = props
                }
                var extras = props.extras
                if (extras == null) {
                    extras = HashMap()
                    props.extras = extras
                }
                extras.put("dev.amazon.device.type", deviceType)
                return
            }
            val exInfo = device.exInfo
            if (exInfo != null) {
                val props = exInfo.props
                if (props != null) {
                    val extras = props.extras
                    extras?.remove("dev.amazon.device.type")
                }
            }
        }

        @JvmStatic
        fun mergeRouteFields(current: Route?, update: Route?): Boolean {
            var changed = false
            if (update != null && current != null) {
                var result = true
                val ipv4 = update.ipv4
                if (ipv4 != null && ipv4 != current.ipv4) {
                    current.ipv4 = update.ipv4
                    changed = true
                }
                val ipv6 = update.ipv6
                if (ipv6 != null && ipv6 != current.ipv6) {
                    current.ipv6 = update.ipv6
                    changed = true
                }
                val uri = update.uri
                if (uri != null && uri != current.uri) {
                    current.uri = update.uri
                    changed = true
                }
                val extProtocolVersion = update.extProtocolVersion
                if (extProtocolVersion != current.extProtocolVersion) {
                    current.setExtProtocolVersion(extProtocolVersion)
                    changed = true
                }
                val deviceType = update.deviceType
                if (deviceType != current.deviceType) {
                    current.setDeviceType(deviceType)
                    changed = true
                }
                // A copied hardware address leaves result true; otherwise result falls back to
                // whatever the earlier fields set in changed.
                if (!StringUtil.isNullOrEmpty(update.hardwareAddress) && update.hardwareAddress != current.hardwareAddress) {
                    current.hardwareAddress = update.hardwareAddress
                } else {
                    result = changed
                }
                return result
            }
            // Either route being null is logged and reported as no change.
            Log2.error("WPDeviceUtil", "Routes are not complete.", null)
            return false
        }

        @JvmStatic
        fun collectItems(group: ItemGroup?, ids: Array<String>?, map: Map<String, ItemGroup?>): ItemGroup? {
            if (group == null) {
                if (ids == null) {
                    return null
                }
                val size = ids.size
                if (size == 1) {
                    return map[ids[0]]
                }
                if (size > 1) {
                    val merged = ItemGroup()
                    for (id in ids) {
                        merged.add(map[id])
                    }
                    return merged
                }
            } else {
                if (ids != null && ids.size == 1) {
                    group.add(map[ids[0]])
                    return group
                }
                if (ids != null) {
                    if (ids.size > 1) {
                        for (id in ids) {
                            group.add(map[id])
                        }
                    }
                }
            }
            return group
        }

        @JvmStatic
        fun mergeRoute(target: Device, source: Device, key: String): Boolean {
            val routes = target.routes
            if (routes != null && routes.containsKey(key)) {
                return mergeRouteFields(target.routes!![key], source.routes!![key])
            }
            val route = source.routes!![key]
            val added: Boolean
            if (route != null) {
                target.addRoute(Route(route), key)
                added = true
            } else {
                added = false
            }
            return added
        }

        @JvmStatic
        fun getValueOrDefault(locals: LocalsMap, key: LocalKey<*>): Any? {
            val value: Any?
            if (locals.containsKey(key)) {
                val state = locals.get(key) as ValueState<*>?
                value = state?.value
            } else {
                value = key.defaultValue.value
            }
            return value
        }

        /** Horizontal position of a selection handle at offset [i]. */
        @JvmStatic
        fun getLineOffset(layout: LayoutResult, i: Int, isStart: Boolean, crossed: Boolean): Float {
            // An uncrossed start handle or a crossed end handle uses the character at i. The other
            // two cases use the character before it, clamped to 0, so i = 0 stays 0.
            val lineIndex = if (isStart && !crossed || !isStart && crossed) {
                i
            } else {
                maxOf(i - 1, 0)
            }
            // True when the direction at lineIndex matches the paragraph direction at i, for
            // example a left-to-right character inside a left-to-right paragraph.
            val isStartHardLine = layout.directionAt(lineIndex) == layout.paragraphDirectionAt(i)
            val paragraphs = layout.paragraphs
            // The offset is checked before any paragraph lookup.
            paragraphs.checkOffset(i)
            // An offset equal to the text length is mapped straight to the last paragraph instead
            // of being searched for.
            val paragraphIndex = if (i == paragraphs.input.text.length) {
                ListUtil.lastIndex(paragraphs.infos)
            } else {
                ParagraphSearch.indexFor(paragraphs.infos, i)
            }
            val pInfo = paragraphs.infos.get(paragraphIndex) as ParagraphEntry
            return pInfo.paragraph.horizontalPosition(pInfo.localIndex(i), isStartHardLine)
        }

        @JvmStatic
        fun setHintFromParent(view: View, editorInfo: EditorInfo, inputConnection: InputConnection?) {
            // Acts only when an input connection exists and the editor has no hint of its own, so
            // a parent's hint never replaces one that is already set.
            if (inputConnection != null && editorInfo.hintText == null) {
                // Use the hint of the nearest parent that provides one.
                var parent = view.parent
                while (parent is View) {
                    if (parent is androidx.appcompat.widget.n1_2) {
                        editorInfo.hintText = parent.a()
                        break
                    }
                    // The walk ends at the first parent that is not a View, such as the view root.
                    parent = parent.parent
                }
            }
        }

        @JvmStatic
        fun lenientFormat(template: String, vararg objArr: Any?): String {
            val args = arrayOfNulls<Any>(objArr.size)
            var argIndex = 0
            while (argIndex < args.size) {
                var obj = objArr[argIndex]
                // Null becomes the text null. A toString that throws is replaced by a marker
                // holding the class name, identity hash and exception class, after a warning is
                // logged, so one faulty argument does not stop the formatting.
                obj = if (obj == null) {
                    "null"
                } else {
                    try {
                        obj.toString()
                    } catch (e: Exception) {
                        val className: String = obj.javaClass.name
                        val hexString = Integer.toHexString(System.identityHashCode(obj))
                        val objectId = StringBuilder(className.length + 1 + hexString.length)
                            .append(className)
                            .append('@')
                            .append(hexString)
                            .toString()
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectId", e)
                        "<" + objectId + " threw " + e.javaClass.name + ">"
                    }
                }
                args[argIndex] = obj
                argIndex++
            }
            // The capacity allows 16 characters per argument; the builder grows if that is too
            // few.
            val builder = StringBuilder(template.length + (args.size * 16))
            var index = 0
            var templateStart = 0
            while (index < args.size) {
                val placeholder = template.indexOf("%s", templateStart)
                if (placeholder == -1) {
                    break
                }
                builder.append(template, templateStart, placeholder)
                builder.append(args[index])
                templateStart = placeholder + 2
                index++
            }
            // The rest of the template after the last substituted placeholder is copied unchanged.
            builder.append(template, templateStart, template.length)
            if (index < args.size) {
                builder.append(" [")
                builder.append(args[index++])
                while (index < args.size) {
                    builder.append(", ")
                    builder.append(args[index++])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun hasFlag(i: Int, flag: OptionFlag): Boolean {
            return (i and combineFlags(flag)) == combineFlags(flag)
        }

        @JvmStatic
        fun combineFlags(vararg flags: OptionFlag): Int {
            return flags.fold(0) { acc, flag -> acc or flag.value }
        }

        @JvmStatic
        fun <T : AnimVector> copyVector(vector: T): T {
            val cloned = newInstance(vector)
            val size: Int = cloned.size()
            for (i in 0 until size) {
                cloned.set(i, vector.get(i))
            }
            return cloned
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : AnimVector> newInstance(vector: T): T {
            return vector.newVector() as T
        }

        @JvmStatic
        fun roundToInt(f: Float): Int {
            if (f.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(f)
        }

        /**
         * Checks if the specified index [index] is a valid index for the list.
         *
         * @param index the position in the list to check.
         *
         * @throws IndexOutOfBoundsException if the given index is out of bounds as defined by the list size.
         */
        @JvmStatic
        fun checkIndex(list: List<*>, index: Int) {
            val size = list.size
            // For an empty list the range is empty, so every index is rejected.
            if (index !in 0 until size) {
                throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
            }
        }

        @JvmStatic
        fun checkRange(fromIndex: Int, toIndex: Int, list: List<*>) {
            val size = list.size
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
            }
        }

    }

    constructor()

    constructor(arg: Int)

    /**
     * Returns null for every key and fallback.
     */
    override fun getDefaultValue(key: String?, fallback: String?): String? {
        return null
    }

    /**
     * Supplies the current value of the flag held by ObjectFlagHolder.
     */
    override fun get(): Any? {
        val registered = SupplierRegistry.registered
        return (ObjectFlagHolder.SUPPLIER.get() as ObjectFlag).value()
    }
}
