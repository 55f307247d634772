#!/bin/bash
# Unpacks the AARs that Maven lists in target/aars.txt and target/test-aars.txt: their classes go
# to target/classes (test-only ones to target/test-classes), their res/ and packages to Debian's aapt,
# which writes R.java for the app and every library into target/gen and the resource apk that
# Robolectric loads (named in target/test-classes/com/android/tools/test_config.properties).
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar" "$T/gen"
mkdir -p "$T/aar" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"
args=(); pkgs=
unpack() { # $1: list of AARs, $2: where their classes go
    for a in $(tr ':' ' ' < "$1"); do
        d=$T/aar/$(basename "$a" .aar)
        [ -d "$d" ] && continue
        unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'
        done
        [ "$2" = "$T/classes" ] || continue
        if [ -d "$d/res" ]; then
            # aapt v1 does not know aapt2's <id name="x"/> in values files
            find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)/<item type="id" name=\1/g' {} +
            args+=(-S "$d/res")
        fi
        pkgs=$pkgs${pkgs:+:}$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
    done
}
unpack "$T/aars.txt" "$T/classes"
unpack "$T/test-aars.txt" "$T/test-classes"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" --extra-packages "$pkgs" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.example.mykbd
END
