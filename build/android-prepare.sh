#!/usr/bin/env bash
# The project's own Android build step (run by Maven in generate-sources):
# unpacks the AARs that Maven copied, puts their classes on the compile and test class paths,
# runs Debian's aapt once for R.java and the resources apk, and writes Robolectric's test config.
# Usage: android-prepare.sh <android dir> <classes dir> <test classes dir>
set -euo pipefail
out=$1; classes=$2; testclasses=$3
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/gen" "$classes" "$testclasses/com/android/tools"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    touch "$dir/.unpacked"
  fi
  # Robolectric's own AARs go on the test class path only
  case "$name" in androidx.test*|androidx.*) dest=$testclasses ;; *) dest=$classes ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$dest"
  done
  case "$dest" in "$testclasses") continue ;; esac
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
# the maker's library module reads its resources through its own R class
packages+=(com.lannorix.lib.api2)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" ${extra:+--extra-packages "$extra"} -J "$out/gen" -F "$out/resources.ap_"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.lannorix.fm
PROPS
