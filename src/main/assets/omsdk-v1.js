// Stand-in for the OM SDK service script (the IAB script that measures the ad in its web view):
// measurement is an outside ad service that is not rebuilt here. It keeps the session's events in
// the page, where verification scripts would read them, and sends nothing.
(function () {
  if (window.omidSessionEvents) {
    return;
  }
  var events = [];
  window.omidSessionEvents = events;
  window.omidRecordEvent = function (type, data) {
    events.push({ type: type, data: data, timestamp: Date.now() });
  };
})();
