#!/bin/bash
# kc.sh SRC_DIR OUT_DIR : compile Kotlin (with Java in view) of SRC_DIR + R sources against the project's class path
R=~/.m2/repository
KCP=$R/org/jetbrains/kotlin/kotlin-compiler/2.0.21/kotlin-compiler-2.0.21.jar:$R/org/jetbrains/kotlin/kotlin-stdlib/2.0.21/kotlin-stdlib-2.0.21.jar:$R/org/jetbrains/kotlin/kotlin-script-runtime/2.0.21/kotlin-script-runtime-2.0.21.jar:$R/org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$R/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$R/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/kotlinx-coroutines-core-jvm-1.6.4.jar:$R/org/jetbrains/annotations/13.0/annotations-13.0.jar
PROJ=${PROJ:-/work/main}
SRC=$1; OUT=$2
java -Xmx6g -cp $KCP org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn \
  -Xplugin=$R/org/jetbrains/kotlin/kotlin-serialization-compiler-plugin/2.0.21/kotlin-serialization-compiler-plugin-2.0.21.jar \
  -Xplugin=$PROJ/target/kotlin-plugins/kotlin-parcelize-compiler.jar \
  -Xplugin=$PROJ/target/kotlin-plugins/realm-plugin-compiler-unshaded.jar \
  -Xnullability-annotations=@android.annotation:warn -cp $PROJ/target/classes:$(cat $PROJ/target/cp.txt) -d $OUT $SRC $PROJ/target/generated-sources/r $PROJ/stubs/java
