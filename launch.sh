#!/usr/bin/env bash
# Starts the plug-in in the Eclipse workbench: writes Equinox's config.ini from the bundles that
# the build gathered in target/bundles, then runs the framework with this plug-in's application.
# Build first (mvn package); without a screen: xvfb-run -a ./launch.sh
set -e
cd "$(dirname "$0")"
bundles="$PWD/target/bundles"
framework=$(ls "$bundles"/org.eclipse.osgi-[0-9]*.jar 2>/dev/null) || { echo "no bundles in $bundles: run mvn package first" >&2; exit 1; }
list=""
for jar in "$bundles"/*.jar; do
  case "$(basename "$jar")" in
    org.eclipse.osgi-[0-9]*) continue ;;
    org.apache.felix.scr-*) start="@start" ;;  # the e4 add-ons need declarative services running
    *) start="" ;;
  esac
  list="$list${list:+,}reference:file:$jar$start"
done
mkdir -p configuration
cat > configuration/config.ini <<INI
osgi.bundles=$list
osgi.bundles.defaultStartLevel=4
osgi.clean=true
eclipse.application=fr.belsarel.wpnbasic.application
INI
exec java -jar "$framework" -configuration configuration -data workspace -consoleLog "$@"
