#!/usr/bin/env bash
# Android steps Maven has no plugin for here: unpack the AAR dependencies (their classes go into
# target/classes, their res/ to aapt), run Debian's aapt for R.java and the resource apk (with the
# assets), and write the config Robolectric reads from the test class path.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
aars="$target/aar"; gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$gen" "$target/test-classes/com/android/tools"

res_args=(-S "$root/src/main/res"); packages=()
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'
    done
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}

cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lt.learnenglishtenses
CONF
