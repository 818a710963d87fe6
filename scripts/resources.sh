#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aars
# onto the class path, and links src/main/res with the AARs' resources through Debian's aapt, which
# writes the R classes and the resource package that Robolectric opens.
# Argument: the packages whose R the first commit holds (aapt writes none for them), colon-separated.
set -euo pipefail
own=":$1:"
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res_args=()
# An R for each package whose R the code imports, or uses from within the package.
kinds='anim|array|attr|bool|color|dimen|drawable|font|id|integer|layout|menu|mipmap|plurals|raw|string|style|styleable|xml'
extra="com.lorrafen.brain.test.easy.game$( {
    grep -rhoE '^import [a-zA-Z0-9_.]+\.R;?$' src/main/java stubs | sed -E 's/^import (.*)\.R;?$/\1/' || true
    grep -rlE "(^|[^.A-Za-z0-9_])R\.($kinds)\." src/main/java stubs | while read -r f; do
        grep -qE '^import [a-zA-Z0-9_.]+\.R;?$' "$f" || sed -nE 's/^package ([a-zA-Z0-9_.]+);?.*/\1/p' "$f"
    done || true
} | sort -u | sed 's/^/:/' | tr -d '\n')"
for aar in "$t"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dest="$t/test-classes"
    main=false
    if [ -f "$t/aars/main/$name.aar" ]; then main=true; dest="$t/classes"; fi
    d="$t/aar/$name"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] || continue
        # Exit code 11: one of the excluded names was not in the jar.
        unzip -qqo "$jar" -d "$dest" -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' '*/module-info.class' \
            >/dev/null 2>&1 || [ $? -eq 11 ]
    done
    $main || continue
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    case "$own" in *":$pkg:"*) ;; *) extra="$extra:$pkg" ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
        # aapt 1 of Android 10: no <id> shorthand, no format on redeclared android: attributes,
        # and no android:lStar (API 31).
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' {} +
        find "$d/res" -name '*.xml' -exec sed -i -e 's#android:lStar#lStar#g' {} +
        res_args+=(-S "$d/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" --extra-packages "$extra"
# core's colour-state inflater also reads ColorStateListItem_android_lStar, which the rewrite above
# turned into lStar: that field names the same entry.
grep -rl 'int ColorStateListItem_lStar' "$t/generated-sources/r" | xargs -r sed -i -E \
    's#^( *)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#'
# The first commit's own R files stay; aapt's copies of them go.
for p in ${own//:/ }; do rm -f "$t/generated-sources/r/${p//.//}/R.java"; done
root=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$t/resources.ap_
android_custom_package=com.lorrafen.brain.test.easy.game
PROPS
