#!/usr/bin/env bash
# Android resources for the Maven build, run in generate-sources from the project's root:
# unpacks the AARs that maven-dependency-plugin copied to target/dependency (their classes into
# target/classes, test-scope ones into target/test-classes), makes R for the app and each library
# package with Debian's aapt, packs the resource APK that Robolectric loads and writes its
# test_config.properties.
# Usage: scripts/android-resources.sh <framework-res.apk>
set -euo pipefail
framework=$1
root=$(pwd)
target=$root/target
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
for aar in "$target"/dependency/*/*.aar; do
  [[ -e $aar ]] || continue
  scope=$(basename "$(dirname "$aar")")
  out=$target/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$out"
  classes=$target/classes
  [[ $scope == test ]] && classes=$target/test-classes
  [[ -f $out/classes.jar ]] && unzip -q -o "$out/classes.jar" -d "$classes"
  for jar in "$out"/libs/*.jar; do
    [[ -e $jar ]] && unzip -q -o "$jar" -d "$classes"
  done
  [[ $scope == test ]] && continue
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)
  [[ -n $package ]] && packages+=("$package")
  if [[ -d $out/res ]]; then
    # aapt v10 does not read aapt2's short form of an id.
    find "$out/res" -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res_args+=(-S "$out/res")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -I "$framework" \
  -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" \
  -J "$target/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=maa.xapkinstaller.apkinstaller
EOF
