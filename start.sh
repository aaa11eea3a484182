#!/bin/sh
# The start (README): builds, then runs com.Start (src/test) under Robolectric in its own JVM, so
# that it reads this script's standard input to its end.
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.Start
