#!/bin/sh
# Configure step of a qmake package, run in its project folder: qmake with the flags of the
# "qmake Settings" page, read as a shell reads a command line.
eval "exec qmake $qmake_flags"
