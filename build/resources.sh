#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes),
# the test-only ones' on the test class path (target/test-classes),
# links the app's res with theirs through Debian's aapt into com.R, and tells Robolectric where
# the linked resources are.  Args: <aar dir> <R source dir> <target dir>
set -euo pipefail
aars=$(realpath "$1"); rdir=$(realpath -m "$2"); target=$(realpath "$3")
base=$(cd "$(dirname "$0")/.." && pwd)
manifest=$base/src/main/AndroidManifest.xml
mkdir -p "$rdir" "$target/classes" "$target/unpacked" "$target/test-classes/com/android/tools"
res=(-S "$base/src/main/res"); pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$target/unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; (cd "$dir" && jar xf "$aar")
  fi
  [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar")
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$target/classes" && jar xf "$lib"); done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# AARs that only the tests use (Robolectric's androidx.test) go on the test class path alone.
for aar in "$aars-test"/*.aar; do
  [ -f "$aars/$(basename "$aar")" ] || (cd "$target/test-classes" && unzip -qo "$aar" classes.jar && jar xf classes.jar && rm classes.jar)
done
rm -f "$target/classes/META-INF/"*.SF "$target/classes/META-INF/"*.RSA 2>/dev/null || true
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" --custom-package com \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$manifest
android_custom_package=com
PROPS
