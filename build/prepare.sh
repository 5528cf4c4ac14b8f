#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, phase generate-sources), from the project's root:
# unpacks the AARs that maven-dependency-plugin copied, has Debian's aapt compile the resources
# and write R, tells Robolectric where they are, and makes the stand-in site's certificate.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x

res_args=() packages=()
for kind in main test; do
    [ "$kind" = main ] && out=$T/classes || out=$T/test-classes
    for aar in $T/aars/$kind/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar-x/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            abs=$(realpath "$aar"); mkdir -p "$dir" && (cd "$dir" && jar xf "$abs")
        fi
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$j" ]; then abs=$(realpath "$j"); (cd $out && jar xf "$abs"); fi
        done
        if [ "$kind" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
done
rm -rf $T/classes/META-INF/*.version

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=digitalread18.news.abc.anandabazar18
PROPS

# The stand-in site's certificate: key store of its HTTPS server and trust store of the JVM.
if [ ! -f $T/site.p12 ]; then
    keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias site \
        -dname CN=www.anandabazar.com -ext SAN=dns:www.anandabazar.com,dns:anandabazar.com,dns:*.anandabazar.com \
        -storetype PKCS12 -keystore $T/site.p12 -storepass standin -keypass standin >/dev/null 2>&1
fi
