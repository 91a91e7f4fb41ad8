#!/usr/bin/env bash
# Called by Maven (generate-sources). Unpacks the AARs that the pom copied to target/aar, puts
# their classes into target/classes, compiles the app's and the libraries' resources with Debian's
# aapt into target/resources.ap_ with R for each package that reads its own R, and writes the
# test_config.properties through which Robolectric finds the resources, manifest and assets.
set -euo pipefail
cd "$(dirname "$0")"
root=$(pwd)
target=$root/target
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen" "$target/test-classes/com/android/tools"

res=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    (cd "$target/classes" && jar xf "$dir/classes.jar")
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview keeps the R.java of the sources.
    if [ -s "$dir/R.txt" ] && [ "$package" != androidx.cardview ]; then
        packages+=("$package")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" \
    -A src/main/assets --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.zalderio.knowlagetesting
PROPS
