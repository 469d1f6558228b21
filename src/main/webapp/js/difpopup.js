/*
 * Opens url in a new window of the given size. name is the window name (null for a new one).
 */
function openDialogSize(url, name, width, height) {
	var win = window.open(url, name || "_blank", "width=" + width + ",height=" + height + ",resizable=yes,scrollbars=yes");
	if (win) {
		win.focus();
	}
	return win;
}
