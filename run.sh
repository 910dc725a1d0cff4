#!/bin/sh
# Starts Picture Sender in MicroEmulator's window, with the licence server stand-in on this machine.
cd "$(dirname "$0")"
mvn -B -q compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/cp.txt || exit 1
java -cp target/classes license.LicenseServer 8765 &
SERVER=$!
java -cp "target/classes:$(cat target/cp.txt)" org.microemu.app.Main --propertiesjad PictureSender.jad AlvoNex.PictureSender
kill $SERVER
