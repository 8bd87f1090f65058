#!/bin/bash
# Unpacks each aar that Maven copied into target/aar: its classes go to target/classes, its
# resources join the app's own when aapt builds R and target/resources.ap_ for Robolectric.
set -e
cd "$(dirname "$0")"
cible=target
mkdir -p "$cible/classes" "$cible/generated-sources/r"
res=()
paquets=()
for aar in "$cible"/aar/*.aar; do
    dossier="$cible/aar/$(basename "$aar" .aar)"
    rm -rf "$dossier"
    mkdir -p "$dossier"
    (cd "$dossier" && jar xf "../$(basename "$aar")")
    if [ -f "$dossier/classes.jar" ]; then
        (cd "$cible/classes" && jar xf "../aar/$(basename "$dossier")/classes.jar")
    fi
    if [ -d "$dossier/res" ]; then
        res+=(-S "$dossier/res")
    fi
    paquet=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dossier/AndroidManifest.xml" | head -1)
    if [ -n "$paquet" ]; then
        paquets+=("$paquet")
    fi
done
extra=$(IFS=:; echo "${paquets[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$cible/generated-sources/r" -F "$cible/resources.ap_" \
    --extra-packages "$extra"
