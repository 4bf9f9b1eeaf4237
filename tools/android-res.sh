#!/usr/bin/env bash
# app module, phase initialize. One aapt2 link of all library resources (compiled by aar-unpack.sh)
# plus the app's res/: target/resources.ap_ (what Robolectric loads), the app's R.java, one small R
# per library package, and com/android/tools/test_config.properties (what AGP writes for Robolectric).
#   usage: android-res.sh <android-libs target dir> <app package>
set -euo pipefail
LIBS=$1 APP_PKG=$2 T=target GEN=target/generated-sources/r
mkdir -p $T/test-classes/com/android/tools
flats=() pkgs=()
while read -r zip pkg; do flats+=(-R "$zip"); pkgs+=("$pkg"); done < "$LIBS/res-libs.txt"
aapt2 compile --dir ../src/main/res -o $T/app-res.zip
rm -rf $GEN; mkdir -p $GEN
# library overlays in dependency order, the app's last (it wins); ids are final, as in an app module
aapt2 link -I "$LIBS/android-link.jar" --manifest ../src/main/AndroidManifest.xml \
  --auto-add-overlay "${flats[@]}" -R $T/app-res.zip \
  --java $GEN --custom-package "$APP_PKG" --no-version-vectors -o $T/resources.ap_ \
  2> >(grep -v -e 'without required default value' -e "Unknown chunk type '200'" >&2)
# Library bytecode reads <lib package>.R$<type>.<name>. Rather than ~50 full copies of R (120 MB of
# Java), each library R's nested classes extend the app's: the JVM finds static fields in superclasses.
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i 's/^  public static final class \([a-z]*\) {/  public static class \1 {/' "$APP_R"
types=$(sed -n 's/^  public static class \([a-z]*\) {/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$APP_PKG"); do
  mkdir -p "$GEN/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"; echo "  private R() {}"
    for t in $types; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$GEN/${pkg//.//}/R.java"
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(cd .. && pwd)/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: linked ${#pkgs[@]} libraries, R for $(printf '%s\n' "${pkgs[@]}" | sort -u | wc -l) packages"
