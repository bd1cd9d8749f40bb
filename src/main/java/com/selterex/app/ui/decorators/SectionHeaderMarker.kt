package com.selterex.app.ui.decorators

// Tags header rows of a stats table: no bottom divider is drawn on a marked row nor on the row just above it,
// and marked rows after the first one get top spacing.
interface SectionHeaderMarker
