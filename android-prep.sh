#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes on the classpath and makes R and target/resources.ap_ with aapt.
set -euo pipefail
cd target
for a in aars/*/*.aar; do mkdir -p "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
for pair in compile:classes test:test-classes; do
  mkdir -p "${pair#*:}"
  for j in aars/"${pair%%:*}"/*/classes.jar aars/"${pair%%:*}"/*/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "${pair#*:}" -x 'META-INF/*'; fi
  done
done
res=() pkgs=()
for d in aars/compile/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -A ../src/main/assets \
  -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.fdmclassic.radio
PROPS
