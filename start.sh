#!/usr/bin/env bash
# Startet WarnFit, wie seine Nutzer es öffnen: erst den Ersatzserver (stubs/server), dann die App
# unter Robolectric (src/test/java/com/galbevan/warnfit/WarnFitStart.kt). Der Bildschirm landet in
# target/warnfit-start.png, seine Texte in der Ausgabe.
#   ./start.sh              App-Symbol antippen (frisch installierte App)
#   ./start.sh HOCHWASSER   die Übungsbenachrichtigung dieser Gefahr antippen
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
log=target/ersatzserver.log
java stubs/server/ErsatzServer.java 0 >"$log" 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
until grep -q "bereit: " "$log"; do
  kill -0 $server 2>/dev/null || { cat "$log"; exit 1; }
  sleep 0.2
done
adresse=$(sed -n 's/.*bereit: //p' "$log" | head -1)
mvn -q -B test -Dtest=WarnFitStart -Dsurefire.failIfNoSpecifiedTests=false \
  "-Dwarnfit.server=$adresse" ${1:+"-Dwarnfit.gefahr=$1"}
