// MRAID for the SDK's web ads: the page's mraid object, answered by the native "mraidJsBridge"
// object. Native code sends events with mraid.emit(event, data). Playables also report their
// game with mraid.gameReady(), mraid.gameStart() and mraid.gameEnd().
(function () {
  if (window.mraid) {
    return;
  }
  var listeners = {};
  var state = 'loading';

  function bridge() {
    return window.mraidJsBridge;
  }

  // Asks the native side; its answer is {"result": value}, or {} when it has none.
  function call(name, args) {
    var native = bridge();
    if (!native || !native.event) {
      return undefined;
    }
    var answer = native.event(name, (args || []).map(String));
    try {
      return JSON.parse(answer || '{}').result;
    } catch (e) {
      return undefined;
    }
  }

  function caller(name) {
    return function () {
      return call(name, Array.prototype.slice.call(arguments));
    };
  }

  var mraid = {
    getVersion: function () {
      return '2.0';
    },
    getState: function () {
      return state;
    },
    addEventListener: function (event, listener) {
      (listeners[event] = listeners[event] || []).push(listener);
    },
    removeEventListener: function (event, listener) {
      var list = listeners[event] || [];
      var index = list.indexOf(listener);
      if (index >= 0) {
        list.splice(index, 1);
      }
    },
    emit: function (event, data) {
      if (event === 'ready' && state === 'loading') {
        state = 'default';
      } else if (event === 'stateChange') {
        state = data;
      }
      (listeners[event] || []).slice().forEach(function (listener) {
        listener(data);
      });
    },
    open: function (url) {
      var native = bridge();
      if (native && native.open) {
        native.open(url || '');
      }
    },
    isViewable: function () {
      var viewable = call('isViewable');
      return viewable === undefined ? true : viewable;
    },
    gameReady: caller('gameReady'),
    gameStart: caller('gameStart'),
    gameEnd: caller('gameEnd')
  };
  ['close', 'expand', 'resize', 'useCustomClose', 'supports', 'getPlacementType', 'getMaxSize',
   'getScreenSize', 'getCurrentPosition', 'getDefaultPosition', 'getExpandProperties',
   'setExpandProperties', 'getResizeProperties', 'setResizeProperties', 'getOrientationProperties',
   'setOrientationProperties', 'getCurrentAppOrientation', 'playVideo', 'storePicture',
   'createCalendarEvent', 'getLocation', 'initVpaid'].forEach(function (name) {
    mraid[name] = caller(name);
  });
  window.mraid = mraid;
})();
