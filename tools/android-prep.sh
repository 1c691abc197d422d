#!/usr/bin/env bash
# Does the Android steps Maven cannot. maven-dependency-plugin has copied the AARs
# (transitive ones too) to BUILD/aar/main (compile+runtime scope) and BUILD/aar/test.
# This script unzips them, puts their classes on the class path, runs aapt for R.java
# and the binary resource apk, and writes Robolectric's test_config.properties.
# Usage: android-prep.sh BASEDIR BUILD_DIR EXTRA_APP_PACKAGES(colon-separated)
set -euo pipefail
base=$1 out=$2 extra=$3
src=$base/src/main
rm -rf "$out/main-java"   # maven-resources-plugin copies src/main/java there afresh after this script
shopt -s nullglob
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# 1. AAR classes: main scopes -> target/classes, test scope -> target/test-classes
for scope in main test; do
  dest=$out/classes; [ "$scope" = test ] && dest=$out/test-classes
  mkdir -p "$dest"
  for aar in "$out"/aar/$scope/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
  done
done

# 2. aapt: the app's res first (it wins), then every AAR's res; an R class in each
#    AAR package whose code references its own R, besides the app's packages.
#    com.zenbefen.android.factory.aliplayer gets none: its R.java is a source file.
res=(-S "$src/res") pkgs=$extra
for dir in "$out"/aar/main/*/; do
  if [ -n "$(find "$dir/res" -type f 2>/dev/null)" ]; then
    # aapt (v1) does not know aapt2's shorthand <id name="..."/>
    find "$dir/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' {} +
    res+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ "$(unzip -p "$dir/classes.jar" | grep -acF "${pkg//.//}/R\$" || true)" != 0 ]; then
    pkgs=$pkgs:$pkg
  fi
done
assets=(); [ -d "$src/assets" ] && assets=(-A "$src/assets")
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
echo "aapt --extra-packages $pkgs"
aapt package -f -m --auto-add-overlay -M "$src/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

# 3. Robolectric 4.18 reads only android_merged_manifest, android_resource_apk and
#    android_custom_package; resources AND assets come from the apk (aapt -A above)
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$src/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
PROPS
