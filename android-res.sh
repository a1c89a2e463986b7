#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) right after
# maven-dependency-plugin has copied every AAR to target/aar/<scope>/<groupId>.<artifactId>.aar.
#  1. unzips each AAR's classes.jar (and libs/*.jar) into target/classes, or into
#     target/test-classes for test-scoped AARs: every Maven class path has those folders;
#  2. runs aapt (v1) on src/main/res + every AAR's res/: R.java for the app package and for
#     each library package (target/generated-sources/aapt, a source root), and
#     target/resources.ap_ (binary manifest + resources.arsc + res/ + assets);
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v aapt >/dev/null || [[ ! -f $FRAMEWORK ]]; then
  echo "aapt or $FRAMEWORK missing: run ./install-deps.sh (apt: aapt android-framework-res)" >&2
  exit 1
fi
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
X=$T/aar-x RES=$T/aar-res GEN=$T/generated-sources/aapt
# classes are re-extracted every build: no stale classes of a former AAR version survive
rm -rf "$X" "$RES" "$GEN" "$T/classes" "$T/test-classes" "$T/selected-src"
mkdir -p "$X" "$RES" "$GEN" "$T/classes" "$T/test-classes"

S_ARGS=() PKGS=()
for aar in "$T"/aar/*/*.aar; do
  name=$(basename "$aar" .aar); d=$X/$name
  unzip -qo "$aar" classes.jar 'libs/*' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  out=$T/classes
  if [[ $aar == "$T/aar/test/"* ]]; then out=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [[ -f $j ]]; then unzip -qo "$j" -d "$out"; fi
  done
  [[ -d $d/res ]] || continue
  mv "$d/res" "$RES/$name"
  # aapt v1 with the API 29 framework-res.apk: drop API 30+ qualified folders (their
  # android: attributes are unknown to it), the one API 31 attribute in androidx.core's
  # base values, and rewrite aapt2's <id name=".."/> shorthand; a framework attribute given a
  # format again inside a styleable (constraintlayout) is an error to aapt v1, and so is a
  # percentage <dimen> (material's) unless it is written as an <item> of format fraction.
  rm -rf "$RES/$name"/*-v3[0-9]* "$RES/$name"/*-v[4-9][0-9]*
  find "$RES/$name" -path '*/values*' -name '*.xml' -exec sed -i \
    -e '/<attr name="android:lStar"\/>/d' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  # aapt v1 knows no forward @id/ reference in a layout (material's): make it @+id/
  find "$RES/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  S_ARGS+=(-S "$RES/$name")
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

A_ARGS=()
if [[ -d src/main/assets ]]; then A_ARGS=(-A src/main/assets); fi
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx -e "$APP_PACKAGE" -e '' | paste -sd: -)
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${S_ARGS[@]}" "${A_ARGS[@]}" \
  -m -J "$GEN" --extra-packages "$EXTRA" -F "$T/resources.ap_"
# androidx.core reads R.styleable.ColorStateListItem_android_lStar: alias the compat attribute
find "$GEN" -name R.java -exec sed -i 's/^\(\s*\)public static final int ColorStateListItem_lStar\(\s*=\s*[0-9]*;\)/&\n\1public static final int ColorStateListItem_android_lStar\2/' {} +

mkdir -p "$T/classes/com/android/tools"
{
  echo "android_merged_manifest=$PWD/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$T/resources.ap_"
  echo "android_custom_package=$APP_PACKAGE"
  if [[ -d src/main/assets ]]; then echo "android_merged_assets=$PWD/src/main/assets"; fi
} > "$T/classes/com/android/tools/test_config.properties"
