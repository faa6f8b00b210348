set -e
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath < /dev/null
java -Drobolectric.usePreinstrumentedJars=false -cp target/test-classes:target/classes:$(cat target/classpath) org.junit.runner.JUnitCore br.com.quavadex.webdot.AppStart
