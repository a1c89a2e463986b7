/*
 * Bundles several unrelated callbacks behind one class. It completes callbacks, serializes
 * AES-CMAC parameters into a key template, parses ChaCha20-Poly1305 key records, forwards
 * component lookup and reads a flag as an Int. Its companion holds shared instances and static
 * helpers. These build replaying flows, pick content alpha from theme and content luminance, fill
 * unset text style fields with defaults, summarize a key entry set and name break modes. Each
 * helper works only from its arguments and from values it reads at call time.
 */
package app.util

import androidx.compose.runtime.Composable

import com.google.android.gms.internal.ads.zzhak
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar

import app.ads.AdsComponent
import app.ads.AdsDispatcher
import app.ads.AdsExecutor
import app.ads.CallbackAction
import app.ads.ChaChaKey
import app.ads.ChaChaKeyProto
import app.ads.ChaChaSerialization
import app.ads.CmacKeyFormat
import app.ads.CmacParameters
import app.ads.CmacParams
import app.ads.CompletionCallback
import app.ads.ExtensionRegistry
import app.ads.Key
import app.ads.KeyEntry
import app.ads.KeyEntrySet
import app.ads.KeyParser
import app.ads.KeyStatus
import app.ads.KeyTemplate
import app.ads.KeysetEntryInfo
import app.ads.KeysetInfo
import app.ads.OutputPrefixConverter
import app.ads.Parameters
import app.ads.ParametersSerialization
import app.ads.ParametersSerializer
import app.ads.ProtoKeySerialization
import app.ads.SecretBytes

import channels.OverflowStrategy

import components.ComponentContainer
import components.ComponentFactory

import drawing.Fill

import flags.FlagSource
import flags.FlagValues

import flow.ReplayFlow

import font.FontFamily
import font.FontStyle
import font.FontSynthesis
import font.FontWeight

import graphics.Color
import graphics.ColorMath
import graphics.Shadow

import layout.LayoutDirection

import locale.PlatformLocales

import material.ContentColorLocals
import material.ThemeLocals

import measurement.ValueSupplier

import registry.Registry

import runtime.NamedMarker

import setup.Bootstrap

import textstyle.BaselineShift
import textstyle.Hyphens
import textstyle.LineBreak
import textstyle.TextAlign
import textstyle.TextDecoration
import textstyle.TextDirection
import textstyle.TextGeometricTransform
import textstyle.TextIndent
import textstyle.TextMotion

import units.TextUnits

import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.Collections

class ObfuscatedHelpers : AdsComponent, CallbackAction, KeyParser, ParametersSerializer, ComponentFactory, ValueSupplier {
	/**
	 * Any argument that is not a CompletionCallback fails with ClassCastException before
	 * onComplete runs.
	 */
	override fun accept(o: Any) = (o as CompletionCallback).onComplete()

	override fun serializeKey(parameters: Parameters): ParametersSerialization {
		// Parameters of any other type fail here with ClassCastException, before any builder is
		// created.
		parameters as CmacParameters
		val template = KeyTemplate.newBuilder()
		template.setTypeUrl("type.googleapis.com/google.crypto.tink.AesCmacKey")
		val format = CmacKeyFormat.newBuilder()
		val params = CmacParams.newBuilder()
		val tagSize = parameters.tagSize
		// copyOnWrite is called before each static setter so that the setter writes into the
		// builder's own instance. The tag size goes into the nested params message, which is then
		// built and set on the format.
		params.copyOnWrite()
		CmacParams.setTagSize(params.instance as CmacParams, tagSize)
		val builtParams = params.build() as CmacParams
		format.copyOnWrite()
		CmacKeyFormat.setParams(format.instance as CmacKeyFormat, builtParams)
		val keySize = parameters.keySize
		format.copyOnWrite()
		CmacKeyFormat.setKeySize(format.instance as CmacKeyFormat, keySize)
		// The format message is stored in the template as serialized bytes, and the variant
		// becomes the template's output prefix type.
		template.setValue((format.build() as CmacKeyFormat).toByteString())
		template.setOutputPrefixType(OutputPrefixConverter.toProtoPrefix(parameters.variant))
		return ParametersSerialization.create(template.build() as KeyTemplate)
	}

	override fun parseKey(keyData: ProtoKeySerialization): Key {
		// Records with any other type URL are refused with IllegalArgumentException rather than
		// GeneralSecurityException.
		if (keyData.typeUrl != "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") {
			throw IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseKey")
		}
		try {
			val keyProto = ChaChaKeyProto.parseFrom(keyData.value, ExtensionRegistry.EMPTY)
			// This GeneralSecurityException is not caught below. Only a zzhak thrown during
			// parsing is turned into the generic parsing failure.
			if (keyProto.getVersion() != 0) throw GeneralSecurityException("Only version 0 keys are accepted")
			val variant = ChaChaSerialization.toVariant(keyData.outputPrefixType)
			// The record's output prefix type decides the variant, and its ID requirement passes
			// through unchanged.
			return ChaChaKey.create(variant, SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray()), keyData.idRequirement)
		} catch (e: zzhak) {
			throw GeneralSecurityException("Parsing ChaCha20Poly1305Key failed")
		}
	}

	override fun getComponents(container: ComponentContainer): Any {
		return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
	}

	override fun getCurrent(): Any {
		// toInt keeps only the low 32 bits of the long, so a flag value of 4294967297 comes back
		// as 1.
		return (FlagSource.INSTANCE.get() as FlagValues).longValue().toInt()
	}

	companion object {
		@JvmField
		val INSTANCE = ObfuscatedHelpers()
		@JvmField
		val DEFAULT_EXECUTOR = AdsExecutor(1)
		@JvmField
		val DEFAULT_DISPATCHER = AdsDispatcher(0)
		@JvmField
		val SHARED_INSTANCE = ObfuscatedHelpers()

		/**
		 * Companion properties initialize in source order. Bootstrap therefore runs after the
		 * first four fields exist and before TEXT_INSTANCE and the later fields, and its result is
		 * discarded.
		 */
		init {
			Bootstrap()
		}

		@JvmField
		val TEXT_INSTANCE = ObfuscatedHelpers()
		@JvmField
		val ICON_INSTANCE = ObfuscatedHelpers()
		@JvmField
		val BUTTON_INSTANCE = ObfuscatedHelpers()
		@JvmField
		val REGISTRY = Registry()
		@JvmField
		val CONTENT_INSTANCE = ObfuscatedHelpers()
		@JvmField
		val LABEL_INSTANCE = ObfuscatedHelpers()
		@JvmField
		val NO_VALUE_MARKER = NamedMarker(2, "NO_VALUE")

		@JvmStatic
		fun newSharedFlow(
			replay: Int = 0,
			extraBufferCapacity: Int = 0,
			onBufferOverflow: OverflowStrategy = OverflowStrategy.SUSPEND
		): ReplayFlow<Any> {
			require(replay >= 0) { "replay cannot be negative, but was $replay" }
			require(extraBufferCapacity >= 0) { "extraBufferCapacity cannot be negative, but was $extraBufferCapacity" }
			// A non-SUSPEND overflow strategy is rejected when both replay and extraBufferCapacity
			// are zero.
			require(replay > 0 || extraBufferCapacity > 0 || onBufferOverflow == OverflowStrategy.SUSPEND) {
				"replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy $onBufferOverflow"
			}
			val bufferCapacity0 = replay + extraBufferCapacity
			// The sum can overflow. Replay Int.MAX_VALUE plus extra 1 wraps to a negative number
			// and is clamped to Int.MAX_VALUE, while replay 1 plus extra 2 gives a capacity of 3.
			val bufferCapacity =
				if (bufferCapacity0 < 0) Int.MAX_VALUE else bufferCapacity0
			return ReplayFlow<Any>(replay, bufferCapacity, onBufferOverflow)
		}

		// darkColor when a light theme has dim content or a dark theme has bright content
		@Composable
		@JvmStatic
		fun selectByLuminance(
			lightColor: Float,
			darkColor: Float,
		): Float {
			val color = ContentColorLocals.LocalContentColor.current.value
			val isLight = ThemeLocals.LocalColors.current.isLight()
			val useDarkColor =
				if (isLight) !(ColorMath.luminance(color) > 0.5) else !(ColorMath.luminance(color) < 0.5)
			return if (useDarkColor) darkColor else lightColor
		}

		/**
		 * Both arguments are 0.38, so the disabled alpha is the same whatever the content
		 * luminance.
		 */
		@Composable
		@JvmStatic
		fun getDisabledAlpha() = selectByLuminance(lightColor = 0.38f, darkColor = 0.38f)
		/**
		 * Dim content on a light theme, or bright content on a dark one, gets 0.87; all other
		 * cases get full opacity.
		 */
		@Composable
		@JvmStatic
		fun getHighEmphasisAlpha() = selectByLuminance(darkColor = 0.87f, lightColor = 1f)
		/**
		 * Dim-on-light or bright-on-dark content gets 0.60; all other cases get 0.74.
		 */
		@Composable
		@JvmStatic
		fun getMediumEmphasisAlpha() = selectByLuminance(darkColor = 0.60f, lightColor = 0.74f)

		@JvmStatic
		fun resolveStyle(style: TextStyle, direction: LayoutDirection): TextStyle {
			val spanStyle = style.spanStyle
			// Each span field that is null or unspecified is replaced by a default, so the result
			// carries no unset span values. The locale list falls back to the platform's current
			// locales, read at call time.
			val resolvedSpanStyle = SpanStyle(
				spanStyle.textForegroundStyle.takeOrElse(DefaultForeground.INSTANCE),
				if (TextUnits.isUnspecified(spanStyle.fontSize)) SpanStyleDefaults.DEFAULT_FONT_SIZE else spanStyle.fontSize,
				spanStyle.fontWeight ?: FontWeight.NORMAL,
				FontStyle(spanStyle.fontStyle?.value ?: 0),
				FontSynthesis(spanStyle.fontSynthesis?.value ?: 1),
				spanStyle.fontFamily ?: FontFamily.DEFAULT,
				spanStyle.fontFeatureSettings ?: "",
				if (TextUnits.isUnspecified(spanStyle.letterSpacing)) SpanStyleDefaults.DEFAULT_LETTER_SPACING else spanStyle.letterSpacing,
				BaselineShift(spanStyle.baselineShift?.multiplier ?: 0.0f),
				spanStyle.textGeometricTransform ?: TextGeometricTransform.NONE,
				spanStyle.localeList ?: PlatformLocales.INSTANCE.current(),
				if (spanStyle.background == Color.UNSPECIFIED) SpanStyleDefaults.DEFAULT_BACKGROUND_COLOR else spanStyle.background,
				spanStyle.textDecoration ?: TextDecoration.NONE,
				spanStyle.shadow ?: Shadow.NONE,
				spanStyle.platformStyle,
				spanStyle.drawStyle ?: Fill.INSTANCE
			)
			val paragraphStyle = style.paragraphStyle
			val textAlign = TextAlign(paragraphStyle.textAlign)
			val textDirection = paragraphStyle.textDirection
			// Direction 3 and a missing direction are resolved from the layout direction
			val resolvedDirection = if (textDirection != null && textDirection.value == 3) {
				// For example, a missing direction with layout ordinal 1 resolves to 2, and
				// direction 3 with ordinal 0 resolves to 4. Layout ordinals above 1 throw
				// NoWhenBranchMatchedException.
				when (direction.ordinal) {
					0 -> 4
					1 -> 5
					else -> throw NoWhenBranchMatchedException()
				}
			} else if (textDirection == null) {
				when (direction.ordinal) {
					0 -> 1
					1 -> 2
					else -> throw NoWhenBranchMatchedException()
				}
			} else {
				// Any other explicit direction value is kept as given.
				textDirection.value
			}
			// Line height gets a default when unspecified, and indent and motion get defaults when
			// null. Alignment, line break, hyphens, platform style and line height style pass
			// through as read.
			val resolvedParagraphStyle = ParagraphStyle(
				textAlign,
				TextDirection(resolvedDirection),
				if (TextUnits.isUnspecified(paragraphStyle.lineHeight)) ParagraphStyleDefaults.DEFAULT_LINE_HEIGHT else paragraphStyle.lineHeight,
				paragraphStyle.textIndent ?: TextIndent.NONE,
				paragraphStyle.platformStyle,
				paragraphStyle.lineHeightStyle,
				LineBreak(paragraphStyle.lineBreak),
				Hyphens(paragraphStyle.hyphens),
				paragraphStyle.textMotion ?: TextMotion.STATIC
			)
			return TextStyle(
				resolvedSpanStyle,
				resolvedParagraphStyle,
				style.platformStyle
			)
		}

		@JvmStatic
		fun toKeyset(keyEntrySet: KeyEntrySet): KeysetInfo {
			// Entries are collected group by group in the iteration order of
			// entriesByPrefix.values, so the output order follows that map.
			val protoKeysetEntries: MutableList<KeysetEntryInfo> = ArrayList()
			val annotations = keyEntrySet.annotations
			for (group in keyEntrySet.entriesByPrefix.values) {
				for (entry in group as List<KeyEntry>) {
					// Only status ordinals 1 to 3 are mapped. Ordinal 0 or any other value fails
					// with IllegalStateException.
					val status: KeyStatus = when (entry.status.ordinal) {
						1 -> KeyStatus.ENABLED
						2 -> KeyStatus.DISABLED
						3 -> KeyStatus.DESTROYED
						else -> throw IllegalStateException("Unknown key status")
					}
					var keyType = entry.keyType
					// Key types under the shared crypto URL prefix keep only the remainder, so the
					// AES-CMAC type URL becomes tink.AesCmacKey. Types without that prefix are
					// kept whole.
					if (keyType.startsWith("type.googleapis.com/google.crypto.")) {
						keyType = keyType.substring("type.googleapis.com/google.crypto.".length)
					}
					protoKeysetEntries.add(
						KeysetEntryInfo(
							status,
							entry.keyId,
							keyType,
							entry.prefixType.name
						)
					)
				}
			}
			var keyId: Int? = null
			// With no primary, the ID stays null and no presence check is made. An empty entry set
			// therefore yields an empty entry list and a null primary ID.
			val primary = keyEntrySet.primary
			if (primary != null) {
				keyId = primary.keyId
			}
			// A primary ID missing from the entries raises GeneralSecurityException, which is
			// rewrapped as IllegalStateException, so callers see only unchecked failures.
			return try {
				if (keyId != null) {
					if (protoKeysetEntries.none { it.keyId == keyId }) {
						throw GeneralSecurityException("primary key ID is not present in entries")
					}
				}
				// The collected list is wrapped as unmodifiable, and the annotations pass through
				// as read.
				KeysetInfo(
					annotations,
					Collections.unmodifiableList(protoKeysetEntries),
					keyId
				)
			} catch (ex: GeneralSecurityException) {
				throw IllegalStateException(ex)
			}
		}

		@JvmStatic
		fun describeBreakMode(value: Int): String {
			// Values 0 to 3 have names; negative or larger values all give Invalid.
			return when (value) {
				0 -> "None"
				1 -> "Characters"
				2 -> "Words"
				3 -> "Sentences"
				else -> "Invalid"
			}
		}

	}
}
