#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources (see pom.xml).
# Inputs (copied by maven-dependency-plugin:copy-dependencies at initialize):
#   target/aar-files/main/*.aar   compile/runtime-scope AARs, transitive ones included
#   target/aar-files/test/*.aar   test-scope AARs (androidx.test:monitor, ...)
# (maven-dependency-plugin cannot unpack an .aar itself: "No such archiver: 'aar'")
# Outputs:
#   (target = the build folder, $3)
#   target/aar-classes/                   classes of the main AARs (pom.xml adds it to every class path)
#   target/test-aar-classes/              classes of the test AARs
#   (not target/classes: kotlinc 1.7 cannot resolve nested classes, e.g. TaskStackBuilder.SupportParentable,
#    that sit in its own -d output folder)
#   target/generated-sources/aapt/        R.java for the app package and for every AAR package
#   target/android/resources.ap_          binary resources apk (resources.arsc + binary manifest) for Robolectric
set -euo pipefail
BASEDIR=${1:?basedir}
APP_PACKAGE=${2:?app package}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T="${3:-$BASEDIR/target}"
GEN="$T/generated-sources/aapt"
OUT="$T/android"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$GEN" "$OUT"
# the sources are copied anew after this script (pom.xml: copy-main-sources), less the exclusion list
rm -rf "$T/src-main"

# Unpack every AAR into target/aars/<file name without .aar>/ (main) or target/test-aars/ (test).
unpack_aars() {  # $1 = folder of .aar files, $2 = folder to unpack them into
  rm -rf "$2"; mkdir -p "$2"
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    # copy-dependencies' excludeScope=runtime does not drop compile/runtime AARs from the
    # test copy, so skip every test AAR that the main set already has.
    [ "$1" = "$T/aar-files/test" ] && [ -f "$T/aar-files/main/$(basename "$f")" ] && continue
    unzip -qo "$f" -d "$2/$(basename "$f" .aar)"
  done
}
unpack_aars "$T/aar-files/main" "$T/aars"
# Debian's aapt (v1, Android 10) rejects the short form <id name="x"/> that newer AARs
# (lifecycle-runtime, lifecycle-viewmodel, savedstate, ...) use: "Found tag id where item is expected".
find "$T/aars" -path '*/res/values*' -name '*.xml' -print0 \
  | xargs -0 -r sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
# It also rejects a format on a framework attr inside a styleable (constraintlayout: "Attribute
# android:alpha has already been defined"), and @id/x before x is declared (material layouts).
find "$T/aars" -path '*/res/values*' -name '*.xml' -print0 \
  | xargs -0 -r sed -i 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
find "$T/aars" -path '*/res/layout*' -name '*.xml' -print0 \
  | xargs -0 -r sed -i 's#="@id/#="@+id/#g'
unpack_aars "$T/aar-files/test" "$T/test-aars"

extract_classes() {  # $1 = folder of unpacked AARs, $2 = class output folder
  [ -d "$1" ] || return 0
  for aar in "$1"/*/; do
    for j in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$j" ] || continue
      # (no "-x pattern": unzip exits 11 when an excluded name is absent)
      unzip -qo "$j" -d "$2"
    done
  done
}
rm -rf "$T/aar-classes" "$T/test-aar-classes"; mkdir -p "$T/aar-classes" "$T/test-aar-classes"
extract_classes "$T/aars" "$T/aar-classes"
extract_classes "$T/test-aars" "$T/test-aar-classes"
# androidx.test:monitor 1.8.0 carries a .kotlin_module written by a newer Kotlin that kotlinc 1.7 cannot parse
# ("InvalidProtocolBufferException: Protocol message contained an invalid tag (zero)"), even with
# -Xskip-metadata-version-check. Tests don't call its Kotlin top-level functions: drop the module files.
rm -f "$T"/test-aar-classes/META-INF/*.kotlin_module

# Resource folders: the app's first (highest priority), then each AAR's res/.
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS=()
for aar in "$T"/aars/*/; do
  if [ -d "${aar}res" ] && [ -n "$(ls -A "${aar}res")" ]; then
    RES_ARGS+=(-S "${aar}res")
  fi
  if [ -f "${aar}AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] && PKGS+=("$p")
  fi
done
# the chat kits' own files in the project read com.netease.nim.uikit.R and com.tencent.qcloud.tim.uikit.R
PKGS+=(com.netease.nim.uikit com.tencent.qcloud.tim.uikit)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"/* "$OUT/resources.ap_"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  $( [ -d "$BASEDIR/src/main/assets" ] && echo -A "$BASEDIR/src/main/assets" ) \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
