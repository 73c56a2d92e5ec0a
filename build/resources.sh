#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar (and target/aar-test), puts their classes
# where javac and the tests see them, and runs aapt over the app's and the AARs' resources:
# R.java for every package the code imports, and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-x
RES=()
PKGS=()
for aar in $T/aar/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar)
    d=$T/aar-x/$n
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
        # aapt (v1) refuses a format on an android: attribute that a styleable re-declares
        [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec \
            sed -i -E 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
    fi
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ -d "$d/res" ] && PKGS+=("$p")
done
# test-only AARs (androidx.test, brought by Robolectric): classes for the tests alone
for aar in $T/aar-test/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar)
    [ -e "$T/aar/$n.aar" ] && continue
    d=$T/aar-x/test-$n
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/test-classes -x 'META-INF/*'
done
EXTRA=$(printf '%s:' "${PKGS[@]}")com.common:com.pay.library:cn.dralenex.cloudstorage:com.mirobex.msg_center:com.mirobex.meiqia:vstc.device.smart
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F $T/resources.ap_ --extra-packages "$EXTRA"
